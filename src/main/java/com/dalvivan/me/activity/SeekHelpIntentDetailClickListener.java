/*
 * Opens PersonalDetailActivity2 with the activity's seekHelpInfo under the item extra. It then
 * sets a slide transition, called right after startActivity, where Android applies it to that
 * launch.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;

class SeekHelpIntentDetailClickListener implements View.OnClickListener {
	final SeekHelpIntentNewActivity activity;
	
	SeekHelpIntentDetailClickListener(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, PersonalDetailActivity2.class);
		intent.putExtra("item", activity.seekHelpInfo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
}

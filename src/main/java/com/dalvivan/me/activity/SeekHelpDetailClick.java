/*
 * Click listener that opens the personal detail screen, passing the seek-help activity's
 * seekHelpInfo as the "item" extra.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;

class SeekHelpDetailClick implements View.OnClickListener {
	final SeekHelpNewActivity activity;	
	SeekHelpDetailClick(final SeekHelpNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, PersonalDetailActivity2.class);
		i.putExtra("item", activity.seekHelpInfo);
		activity.startActivity(i);
		// Must come after startActivity so the slide transition applies to this launch.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}

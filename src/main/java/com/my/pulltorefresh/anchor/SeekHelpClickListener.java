/*
 * Tapping the right part of a help-request row opens the help request screen with that row's
 * MoodItem under the "item" extra and a slide transition from the right.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.SeekHelpNewActivity;
import com.dalvivan.me.model.MoodItem;

class SeekHelpClickListener implements View.OnClickListener {
	final NearbySeekHelpFragment owner;
	private final MoodItem item;

	SeekHelpClickListener(NearbySeekHelpFragment nearbySeekHelpFragment,
			MoodItem item) {
		owner = nearbySeekHelpFragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				SeekHelpNewActivity.class);
		intent.putExtra("item", item);
		owner.getActivity().startActivity(intent);
		owner.getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}

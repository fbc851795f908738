/*
 * Tapping a row's avatar opens the personal detail screen for that row's MoodItem, passed under
 * the "item" extra, with the same slide-in transition as the other row listeners.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class PersonalDetailClickListener implements View.OnClickListener {
	final NearbySeekHelpFragment owner;
	private final MoodItem item;

	PersonalDetailClickListener(NearbySeekHelpFragment nearbySeekHelpFragment,
			MoodItem item) {
		owner = nearbySeekHelpFragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		// Started through the hosting activity, so the fragment must still be attached when the
		// click arrives, or getActivity() returns null.
		owner.getActivity().startActivity(intent);
		owner.getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}

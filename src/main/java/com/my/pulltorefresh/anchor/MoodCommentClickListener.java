/*
 * Click handler for a mood row's comment action: it records the tapped row on the owning fragment,
 * then opens the add-comment screen with that row's item and a slide transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.AddMoodCommentActivity;
import com.dalvivan.me.model.MoodItem;

class MoodCommentClickListener implements View.OnClickListener {
	final MoodListFragment owner;
	private final  int position;
	private final MoodItem item;

	MoodCommentClickListener(MoodListFragment moodListFragment,
			int position, MoodItem item) {
		owner = moodListFragment;
		this.position = position;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		// Set before the activity starts, so the fragment's selectedIndex already names this row
		// when the comment screen opens.
		owner.selectedIndex = position;
		Intent intent = new Intent(owner.getActivity(),
				AddMoodCommentActivity.class);
		intent.putExtra("item", item);
		owner.getActivity().startActivity(intent);
		owner.getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}

/*
 * Opens PersonalDetailActivity2 when an avatar in RankListAdapter's list is tapped, passing the
 * row's MoodItem as the "item" extra with a slide-from-right transition. The adapter's context
 * must be an Activity, since onClick casts it to set the transition.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class RankAvatarClickListener implements View.OnClickListener{
	final RankListAdapter adapter;
	private final MoodItem item;
	RankAvatarClickListener(RankListAdapter rankListAdapter,MoodItem item) {
		this.adapter = rankListAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}

}

/*
 * Click handler for a group avatar in a chat row. It wraps the stored group id in a LocationItem
 * and starts GroupDetailMeActivity with it under the "item" extra, followed by a slide-in
 * transition.
 */
package com.dalvivan.me.chat2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.GroupDetailMeActivity;
import com.dalvivan.me.bean.LocationItem;

/**
 * 点击会话里群的头像: opens the group's detail page.
 */
class GroupClickListener implements View.OnClickListener {
	final ChatAllHistoryAdapter adapter;
	private final String groupId;

	GroupClickListener(ChatAllHistoryAdapter adapter, String groupId) {
		this.adapter = adapter;
		this.groupId = groupId;
	}

	@Override
	public void onClick(View v) {
		LocationItem item = new LocationItem();
		item.groupId = groupId;
		// adapter.context must be an Activity, because the transition call casts it.
		Intent intent = new Intent(adapter.context, GroupDetailMeActivity.class);
		intent.putExtra("item", item);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}

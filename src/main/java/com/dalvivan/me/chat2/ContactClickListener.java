/*
 * Click handler for a person's avatar in a chat row. It wraps the stored user id in a MoodItem and
 * starts PersonalDetailActivity2 with it under the "item" extra, followed by a slide-in
 * transition.
 */
package com.dalvivan.me.chat2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

/**
 * 点击会话里个人的头像: opens that user's page.
 */
class ContactClickListener implements View.OnClickListener {
	final ChatAllHistoryAdapter adapter;
	private final String userId;

	ContactClickListener(ChatAllHistoryAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		MoodItem user = new MoodItem();
		user.setUserId(userId);
		// adapter.context must be an Activity, because the transition call casts it.
		Intent intent = new Intent(adapter.context, PersonalDetailActivity2.class);
		intent.putExtra("item", user);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}

/*
 * Handles a tap on the new-friends row: it clears that entry's unread count by setting its type to
 * 0, then opens the new-friends message screen with a slide animation.
 */
package com.dalvivan.me.conversation;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.chat.NewFriendsMsgActivity;
import com.dalvivan.me.domain.User;

class NewFriendClickListener implements View.OnClickListener {
	final ChatHistoryFragment fragment;
	private final User user;

	NewFriendClickListener(final ChatHistoryFragment chatHistoryFragment,
			final User buddyEntity) {
		fragment = chatHistoryFragment;
		user = buddyEntity;
	}

	@Override
	public void onClick(final View v) {
		// The entry is null when the user map has no new-friends item; the screen still opens in
		// that case.
		if (null != user) {
			user.setType(0);
		}
		fragment.startActivity(new Intent(fragment.getActivity(),
				NewFriendsMsgActivity.class));
		fragment.getActivity().overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}
}

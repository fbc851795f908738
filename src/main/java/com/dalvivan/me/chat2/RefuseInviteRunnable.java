/*
 * Runs off the UI thread to refuse a friend request through EMChatManager. It then moves to the UI
 * thread to dismiss the progress dialog and either shows a failure toast or updates the row's
 * buttons, the invite store and the adapter list. The row's buttons and its index in adapter.items
 * are captured when the runnable is built.
 */
package com.dalvivan.me.chat2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.domain.FriendRequest.RequestStatus;
import com.dalvivan.me.utils.AppUtils;
import com.easemob.chat.EMChatManager;

/**
 * Refuses a friend invitation on the chat server (a group application is only answered here),
 * then marks the request REFUSED, drops it from the store and the list on the UI thread.
 */
class RefuseInviteRunnable implements Runnable {
	final NewFriendsMsgAdapter adapter;
	private final FriendRequest invite;
	private final ProgressDialog dialog;
	private final Button acceptButton;
	private final Button refuseButton;
	private final int position;

	RefuseInviteRunnable(NewFriendsMsgAdapter adapter, FriendRequest msg, ProgressDialog pd, Button acceptButton, Button refuseButton, int position) {
		this.adapter = adapter;
		this.invite = msg;
		this.dialog = pd;
		this.acceptButton = acceptButton;
		this.refuseButton = refuseButton;
		this.position = position;
	}

	@Override
	public void run() {
		Exception failure = null;
		try {
			// The server is asked to refuse only when the message is null or empty. Otherwise no
			// call is made, and the run is treated as a success.
			if (invite.getMessage() == null || "".equals(invite.getMessage()))
				EMChatManager.getInstance().refuseInvitation(invite.getName());
		} catch (Exception e) {
			failure = e;
		}
		// Copied into a final local so that the UI-thread runnable can read it.
		final boolean refused = failure == null;
		((Activity) adapter.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				if (!refused) {
					AppUtils.showToast("拒绝失败");
					return;
				}
				refuseButton.setText("已拒绝");
				acceptButton.setEnabled(false);
				invite.setStatus(RequestStatus.REFUSED);
				ContentValues values = new ContentValues();
				values.put("status", Integer.valueOf(invite.getStatus().ordinal()));
				adapter.inviteDb.updateMessage(invite.getType(), values);
				adapter.inviteDb.deleteMessage(invite.getName());
				// position must still point at this invite in items, because removing it shifts
				// every later row down by one.
				adapter.items.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
}

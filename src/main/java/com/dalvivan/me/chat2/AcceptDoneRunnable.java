/*
 * Runs on the UI thread once the chat server has accepted a request. It closes the progress
 * dialog, marks the request agreed in memory and in the invite store, and re-enables both buttons.
 * It then drops the request's stored row and its list entry, so the list redraws without it.
 */
package com.dalvivan.me.chat2;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import com.dalvivan.me.R;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.domain.FriendRequest.RequestStatus;

class AcceptDoneRunnable implements Runnable {
    final AcceptInviteRunnable runner;
    private final ProgressDialog dialog;
    private final Button acceptButton;
    private final FriendRequest invite;
    private final Button refuseButton;
    private final int position;

    AcceptDoneRunnable(AcceptInviteRunnable r, ProgressDialog pd, Button button, FriendRequest msg, Button button3, int i) {
        this.runner = r;
        this.dialog = pd;
        this.acceptButton = button;
        this.invite = msg;
        this.refuseButton = button3;
        this.position = i;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        this.acceptButton.setText("已同意");
        this.invite.setStatus(RequestStatus.AGREED);
        ContentValues values = new ContentValues();
        // The status is saved as its enum ordinal, so reordering RequestStatus would change what
        // stored rows mean.
        values.put("status", Integer.valueOf(this.invite.getStatus().ordinal()));
        this.runner.adapter.inviteDb.updateMessage(this.invite.getType(), values);
        this.acceptButton.setBackgroundDrawable(this.runner.adapter.context.getResources().getDrawable(R.drawable.bg_bt_orange_selector));
        this.acceptButton.setEnabled(true);
        this.refuseButton.setBackgroundDrawable(this.runner.adapter.context.getResources().getDrawable(R.drawable.bg_bt_orange_selector));
        this.refuseButton.setEnabled(true);
        // The update above is keyed by the request's type, while this delete is keyed by its name.
        this.runner.adapter.inviteDb.deleteMessage(this.invite.getName());
        this.runner.adapter.items.remove(this.position);
        this.runner.adapter.notifyDataSetChanged();
    }
}

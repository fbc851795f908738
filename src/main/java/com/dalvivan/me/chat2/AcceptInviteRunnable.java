/*
 * Background-thread body started by acceptInvite. It asks the chat server to accept the request
 * and then hands the UI work back to the main thread. It picks the done runnable or the failed
 * runnable by whether the call threw.
 */
package com.dalvivan.me.chat2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.dalvivan.me.domain.FriendRequest;

class AcceptInviteRunnable implements Runnable {
    final NewFriendsMsgAdapter adapter;
    private final FriendRequest invite;
    private final ProgressDialog dialog;
    private final Button acceptButton;
    private final Button refuseButton;
    private final int position;

    AcceptInviteRunnable(NewFriendsMsgAdapter adapter, FriendRequest msg, ProgressDialog pd, Button acceptButton, Button refuseButton, int position) {
        this.adapter = adapter;
        this.invite = msg;
        this.dialog = pd;
        this.acceptButton = acceptButton;
        this.refuseButton = refuseButton;
        this.position = position;
    }

    @Override
    public void run() {
        // The adapter's context must be an Activity, because both outcomes are posted with
        // runOnUiThread.
        try {
            // Same split as the click listener: no message text means a friend invitation accepted
            // by name. Otherwise the text is the group id used to accept that user's group
            // application.
            if (this.invite.getMessage() == null || "".equals(this.invite.getMessage())) {
                EMChatManager.getInstance().acceptInvitation(this.invite.getName());
            } else {
                EMGroupManager.getInstance().acceptApplication(this.invite.getName(), this.invite.getMessage());
            }
            ((Activity) this.adapter.context).runOnUiThread(new AcceptDoneRunnable(this, this.dialog, this.acceptButton, this.invite, this.refuseButton, this.position));
        } catch (Exception e) {
            ((Activity) this.adapter.context).runOnUiThread(new AcceptFailedRunnable(this, this.dialog, this.acceptButton, this.invite, this.refuseButton, this.position));
        }
    }
}

package com.dalvivan.me.chat2;

import android.app.ProgressDialog;
import android.widget.Button;

import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.domain.FriendRequest;

/**
 * Runs on the UI thread after the chat-server call threw. It closes the dialog and says so; the
 * request keeps its row and status, so it can be accepted again.
 */
class AcceptFailedRunnable implements Runnable {
    final AcceptInviteRunnable runner;
    private final ProgressDialog dialog;
    private final Button acceptButton;
    private final FriendRequest invite;
    private final Button refuseButton;
    private final int position;

    AcceptFailedRunnable(AcceptInviteRunnable r, ProgressDialog pd, Button button, FriendRequest msg, Button button3, int i) {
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
        AppUtils.showToast("同意失败");
    }
}

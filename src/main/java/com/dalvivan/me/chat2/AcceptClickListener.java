/*
 * Turns a tap on a row's accept button into a message for the adapter's handler. The handler later
 * runs the server call and reads this row's buttons and request back from the adapter's arrays by
 * position. A request whose message text is null or empty goes out as a friend accept (what 100).
 * Any other text is sent as the group id (what 200).
 */
package com.dalvivan.me.chat2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.domain.FriendRequest;

class AcceptClickListener implements View.OnClickListener {
    final NewFriendsMsgAdapter adapter;
    private final int position;
    private final NewFriendsMsgAdapter.ViewHolder holder;
    private final FriendRequest invite;

    AcceptClickListener(NewFriendsMsgAdapter adapter, int i, NewFriendsMsgAdapter.ViewHolder viewHolder, FriendRequest msg) {
        this.adapter = adapter;
        this.position = i;
        this.holder = viewHolder;
        this.invite = msg;
    }

    @Override
    public void onClick(View arg0) {
        // These are stored before posting because the handler's later steps index the arrays by
        // the same position; for example, row 4 is read back from slot 4.
        this.adapter.acceptButtons[this.position] = this.holder.acceptButton;
        this.adapter.refuseButtons[this.position] = this.holder.refuseButton;
        this.adapter.invites[this.position] = this.invite;
        if (this.invite.getMessage() == null || "".equals(this.invite.getMessage())) {
            Message msg = this.adapter.handler.obtainMessage();
            msg.arg1 = this.position;
            msg.obj = this.invite.getName();
            msg.what = 100;
            this.adapter.handler.sendMessage(msg);
            return;
        }
        Logger.log(NewFriendsMsgAdapter.TAG, "msg.getGroupId():" + this.invite.getMessage());
        Message msg = this.adapter.handler.obtainMessage();
        msg.arg1 = this.position;
        msg.obj = this.invite.getMessage();
        Bundle bundle = new Bundle();
        bundle.putString("userRequestId", this.invite.getName());
        msg.setData(bundle);
        msg.what = 200;
        this.adapter.handler.sendMessage(msg);
    }
}

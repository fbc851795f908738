/*
 * Forwards a tap on a row's refuse button straight to the adapter's refuseInvite, passing that
 * row's buttons, request and position. Unlike accept, there is no handler message or HTTP call
 * first.
 */
package com.dalvivan.me.chat2;

import android.view.View;

import com.dalvivan.me.domain.FriendRequest;

class RefuseClickListener implements View.OnClickListener {
    final NewFriendsMsgAdapter adapter;
    private final NewFriendsMsgAdapter.ViewHolder holder;
    private final FriendRequest invite;
    private final int position;

    RefuseClickListener(NewFriendsMsgAdapter adapter, NewFriendsMsgAdapter.ViewHolder viewHolder, FriendRequest msg, int i) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.invite = msg;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.refuseInvite(this.holder.acceptButton, this.holder.refuseButton, this.invite, this.position);
    }
}

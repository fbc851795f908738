/*
 * Handles a tap on a member cell of GroupMembersMeActivity. In delete mode it refuses to remove
 * the signed-in user, checks the network and hands the removal to the activity's handler as
 * message 110. GroupMembersMeHandler then shows progress and sends the request. Outside delete
 * mode it only installs a listener on the avatar that opens the member's detail page.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.chat.AlertDialog;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.model.MoodItem;

class MemberItemClickListener implements View.OnClickListener {
    final GroupMembersMeActivity.GroupMembersAdapter adapter;
    /**
     * This is the member's grid position. It is sent as arg1, and the handler turns it into the
     * 1000-based value it passes on.
     */
    private final int position;
    private final MoodItem user;

    private final MyRoundCornerImageView avatarView;
    MemberItemClickListener(GroupMembersMeActivity.GroupMembersAdapter adapter, MoodItem user, int position, MyRoundCornerImageView avatarView) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.deleteMode) {
            // The username is compared with the chat SDK's current user. Removing yourself is
            // refused with the app's AlertDialog activity instead of a request.
            if (EMChatManager.getInstance().getCurrentUser()
                    .equals(this.user.getUsername())) {
                Intent alertIntent = new Intent(this.adapter.activity,
                        AlertDialog.class);
                alertIntent.putExtra("msg", "不能删除自己");
                this.adapter.activity.startActivity(alertIntent);
            } else {
                // No request is queued without a network, and a short toast says why.
                if (!NetUtils
                        .hasNetwork(this.adapter.activity.getApplicationContext())) {
                    Toast.makeText(
                            this.adapter.activity.getApplicationContext(),
                            this.adapter.activity
                                    .getString(R.string.network_unavailable),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                Logger.log("GroupMembersMeActivity", "remove user from group:"
                        + this.user.getUsername());
                // obtainMessage takes a pooled Message bound to that handler, and sendMessage
                // queues it, so the request starts only after this click returns.
                Message removeMessage = this.adapter.activity.handler.obtainMessage();
                removeMessage.what = 110;

                removeMessage.arg1 = this.position;
                removeMessage.obj = this.user.getUsername();

                this.adapter.activity.handler.sendMessage(removeMessage);
            }

        } else {
            // This does not open the profile now. It sets the avatar's click listener, so the
            // detail page opens on a later tap of the avatar.
            this.avatarView.setOnClickListener(new OpenPersonalDetailClickListener(this,this.user));
        }
    }
}

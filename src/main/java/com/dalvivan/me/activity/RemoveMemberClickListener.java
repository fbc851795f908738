/*
 * Handles a tap on a member cell of GroupMembersActivity while delete mode is on; outside delete
 * mode the tap does nothing. It blocks removing the signed-in user and blocks removal without a
 * network. Then it shows a progress dialog that a touch outside does not close and runs the
 * removal on a new thread through RemoveUserRunnable, which hands UI updates back to the activity.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.dalvivan.me.R;
import com.dalvivan.me.chat.AlertDialog;

class RemoveMemberClickListener implements View.OnClickListener {
    final GroupMembersActivity.GroupMembersAdapter adapter;
    private final String username;

    RemoveMemberClickListener(GroupMembersActivity.GroupMembersAdapter adapter, String username) {
        this.adapter = adapter;
        this.username = username;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.deleteMode) {

            // The username is compared with the chat SDK's current user. Removing yourself is
            // refused with the app's AlertDialog activity.
            if (EMChatManager.getInstance().getCurrentUser().equals(
                    this.username)) {
                Intent alertIntent = new Intent(this.adapter.activity,
                        AlertDialog.class);
                alertIntent.putExtra("msg", "不能删除自己");
                this.adapter.activity.startActivity(alertIntent);
            } else {
                // Without a network, the method returns after a toast and delete mode stays on.
                if (!NetUtils
                        .hasNetwork(this.adapter.activity.getApplicationContext())) {
                    Toast.makeText(
                            this.adapter.activity.getApplicationContext(),
                            this.adapter.activity
                                    .getString(R.string.network_unavailable),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                EMLog.d("group", "remove user from group:" + this.username);
                removeUser(this.username);
            }
        }
    }

    /**
     * Must run on the UI thread, since it builds and shows a dialog. The dialog is handed to the
     * worker so it can be dismissed when the removal ends.
     */
    protected void removeUser(String tobeDeleteUser) {
        final ProgressDialog deleteDialog = new ProgressDialog(
                this.adapter.activity);
        deleteDialog.setMessage("正在移除...");
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

        // The removal runs on its own thread rather than the UI thread. Results come back through
        // runOnUiThread in RemoveUserRunnable.
        new Thread(new RemoveUserRunnable(this,tobeDeleteUser,deleteDialog)).start();

    }

}

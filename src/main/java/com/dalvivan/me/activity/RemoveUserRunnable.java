/*
 * Removes one user from the activity's group through EMGroupManager on a worker thread. It then
 * posts RefreshTitleRunnable on success or RemoveErrorRunnable on failure to the UI thread.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMGroupManager;

class RemoveUserRunnable implements Runnable {

    final RemoveMemberClickListener clickListener;
    private final String username;
    private final ProgressDialog dialog;

    RemoveUserRunnable(RemoveMemberClickListener clickListener, String username, ProgressDialog dialog){

        this.clickListener = clickListener;
        this.username = username;
        this.dialog = dialog;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().removeUserFromGroup(
                    this.clickListener.adapter.activity.groupId, this.username);
            // Delete mode ends only on success. The grid picks this up when RefreshTitleRunnable
            // redraws it.
            this.clickListener.adapter.deleteMode = false;
            this.clickListener.adapter.activity.runOnUiThread(new RefreshTitleRunnable(this,dialog));
        } catch (final Exception e) {
            // On failure the dialog is closed here and delete mode stays on, so the user can pick
            // another member.
            this.dialog.dismiss();
            this.clickListener.adapter.activity.runOnUiThread(new RemoveErrorRunnable(this,e));

        }
    }
}

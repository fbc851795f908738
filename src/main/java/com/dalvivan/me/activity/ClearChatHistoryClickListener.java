/*
 * Asks the user to confirm clearing the group's chat history by launching the app's AlertDialog
 * activity with the cancel and titleIsCancel extras set.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.chat.AlertDialog;

class ClearChatHistoryClickListener implements View.OnClickListener {

    final GroupMembersMeActivity activity;

    ClearChatHistoryClickListener(GroupMembersMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent alertIntent = new Intent(this.activity, AlertDialog.class);
        alertIntent.putExtra("cancel", true);
        alertIntent.putExtra("titleIsCancel", true);
        alertIntent.putExtra("msg", "确定清空此群的聊天记录吗？");
        // Request code 3 lets the activity's onActivityResult tell this confirmation apart from
        // the picker launched with code 0. Nothing is cleared in this listener.
        this.activity.startActivityForResult(alertIntent, 3);
    }
}

/*
 * Opens the app's confirmation dialog activity, with a cancel option, asking whether to clear this
 * group's chat history. The answer comes back through the members activity's activity-result
 * callback with request code 3.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.chat.AlertDialog;

class GroupClearHistoryClickListener implements View.OnClickListener {
    final GroupMembersActivity activity;

    GroupClearHistoryClickListener(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                AlertDialog.class);
        intent.putExtra("cancel", true);
        intent.putExtra("titleIsCancel", true)
                .putExtra("msg", "确定清空此群的聊天记录吗？");
        activity.startActivityForResult(intent,
                3);
    }
}

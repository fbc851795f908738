/*
 * Runs on the looper of the thread that creates it and handles codes posted for an
 * AddMoodCommentActivity, reading and writing that activity's fields directly. Code 100 clears the
 * input, may bump the shown comment count, and reloads the list. Code 103 shows a load-failure
 * toast, 102 refreshes the list, and 104 rebinds the adapter to the activity's comments. Any other
 * code is ignored.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.my.pulltorefresh.anchor.MoodListFragment;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class CommentMessageHandler extends Handler {
    final AddMoodCommentActivity activity;

    CommentMessageHandler(AddMoodCommentActivity addmoodcommentactivity) {
        super();
        activity = addmoodcommentactivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 100: 
            try {
                activity.sendEditText.setText("");
                // The count is bumped only when loading is already true. The first 100 that
                // arrives while loading is false skips the bump, and loading is then set true for
                // later ones.
                if (activity.loading) {
                    AddMoodCommentActivity addmoodcommentactivity = activity;
                    // The total is parsed from the count view's own text. For example, text "7"
                    // becomes 7, then 8, and "8" is written back to the view and sent to the mood
                    // list.
                    addmoodcommentactivity.retryCount = Integer.parseInt(addmoodcommentactivity.commentNumView.getText().toString());
                    Logger.log((new StringBuilder("totalNum:")).append(activity.retryCount).toString());
                    AddMoodCommentActivity addmoodcommentactivity1 = activity;
                    int i = 1 + addmoodcommentactivity1.retryCount;
                    addmoodcommentactivity1.retryCount = i;
                    activity.commentNumView.setText((new StringBuilder()).append(i).toString());
                    Logger.log((new StringBuilder("totalNum2:")).append(activity.retryCount).toString());
                    MoodListFragment.instance.updateCommentNum((new StringBuilder()).append(activity.retryCount).toString());
                }
                activity.loading = true;
                activity.requestCommentList();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            break;

        case 103: 
            AppUtils.showToast("数据加载失败");
            break;

        case 102: 
            activity.refreshCommentList();
            break;

        case 104: 
            activity.commentAdapter.setData(activity.comments);
            break;
        }
    }
 
}

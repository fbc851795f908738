/*
 * Touch handler on the members screen. The first press while the member adapter is in edit mode
 * turns editMode off, refreshes the list, and consumes the touch.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupMembersTouchListener implements View.OnTouchListener {
    final GroupMembersActivity activity;

    GroupMembersTouchListener(GroupMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时退出编辑状态并刷新列表
                if (activity.memberAdapter.editMode) {
                    activity.memberAdapter.editMode = false;
                    activity.memberAdapter.notifyDataSetChanged();
                    // Only the press that ends edit mode is consumed; every other touch returns
                    // false and passes on to the view.
                    return true;
                }
                break;
        }
        return false;
    }
}

/*
 * Makes the same keyboard call as HideKeyboardDownTouchListener, but on ACTION_MOVE, so it can run
 * many times during one drag.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class HideKeyboardMoveTouchListener implements View.OnTouchListener {
    final GroupReleaseMessageActivity activity;

    HideKeyboardMoveTouchListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {//移动
            AppUtils.toggleKeyboard(this.activity, this.activity.messageEdit, true);
        }
        // Returning false leaves the move to the view's own handling.
        return false;
    }
}

/*
 * Calls AppUtils.toggleKeyboard with true for the message editor when a press starts on the
 * watched view, which happens once per gesture on ACTION_DOWN.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class HideKeyboardDownTouchListener implements View.OnTouchListener {
    final GroupReleaseMessageActivity activity;

    HideKeyboardDownTouchListener(GroupReleaseMessageActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下

                AppUtils.toggleKeyboard(this.activity, this.activity.messageEdit, true);
                break;

            default:
                break;
        }

        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}

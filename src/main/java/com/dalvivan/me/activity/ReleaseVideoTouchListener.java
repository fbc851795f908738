package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ReleaseVideoTouchListener
        implements View.OnTouchListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoTouchListener(ReleaseVideoActivity paramReleaseVideoActivity)
    {
        this.activity = paramReleaseVideoActivity;
    }

    /**
     * On a move gesture, toggles the keyboard for the content field; always returns false so the
     * view still handles the touch.
     */
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // 2 = MotionEvent.ACTION_MOVE
        if (paramMotionEvent.getAction() != 2)
            return false;
        AppUtils.toggleKeyboard(this.activity, this.activity.messageEdit, true);
        return false;
    }
}

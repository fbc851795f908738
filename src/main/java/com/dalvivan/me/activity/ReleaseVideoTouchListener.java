/*
 * Touch listener that, on each move event over its view, calls toggleKeyboard with true for the
 * message edit box. It always returns false, so the view still handles the touch itself.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class ReleaseVideoTouchListener
        implements View.OnTouchListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoTouchListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // 2 = MotionEvent.ACTION_MOVE
        if (event.getAction() != 2)
            return false;
        AppUtils.toggleKeyboard(this.activity, this.activity.messageEdit, true);
        return false;
    }
}

/*
 * Ends delete mode on the member screen when the user touches the watched view.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

class ExitDeleteModeTouchListener implements View.OnTouchListener {

    final GroupMembersMeActivity activity;

    ExitDeleteModeTouchListener(GroupMembersMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view,
                           MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.activity.adapter.deleteMode) {
                    this.activity.adapter.deleteMode = false;
                    this.activity.adapter.notifyDataSetChanged();
                    // Returning true consumes the ACTION_DOWN, so this first touch only ends
                    // delete mode and the view does not act on it. When delete mode is already
                    // off, false lets the touch pass through as usual.
                    return true;
                }
                break;
        }
        return false;
    }
}

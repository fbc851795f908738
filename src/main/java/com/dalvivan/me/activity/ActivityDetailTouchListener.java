/*
 * Records the finger's vertical position on touch-down in the activity's shared distance field,
 * then on each move opens the activity's drawer once the finger is more than 100 pixels above that
 * starting point.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityDetailTouchListener implements View.OnTouchListener {

    final ActivityDetailActivity activity;

    ActivityDetailTouchListener(ActivityDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.distance = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 上滑超过100像素时触发
                if (event.getY() - activity.distance < -100) {
                    activity.drawer.open();
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

/*
 * On each touch-down in the search field, calls AppUtils.toggleKeyboard with the search edit and
 * true; all other touch actions are ignored.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

/**
 * 搜索栏触摸监听
 */
class HomePageTouchListener implements View.OnTouchListener {

    final HomePageActivity activity;

    HomePageTouchListener(HomePageActivity activity){
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppUtils.toggleKeyboard(activity, activity.searchEdit, true);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the field still runs its own touch
        // handling, such as focus and cursor placement.
        return false;
    }
}

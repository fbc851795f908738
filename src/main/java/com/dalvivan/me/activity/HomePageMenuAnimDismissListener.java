/*
 * Popup dismiss listener that plays the animation passed to its constructor on the home page
 * activity's arrow view each time the popup closes.
 */
package com.dalvivan.me.activity;

import android.view.animation.Animation;
import android.widget.PopupWindow;

class HomePageMenuAnimDismissListener implements PopupWindow.OnDismissListener {

    final HomePageActivity activity;
    private final Animation animation;
    HomePageMenuAnimDismissListener(HomePageActivity activity,Animation animation){
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onDismiss() {
        activity.arrowView.startAnimation(animation);
    }
}

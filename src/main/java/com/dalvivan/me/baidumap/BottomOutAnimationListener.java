/*
 * Animation listener that sets its target view to GONE when the animation ends. The one-argument
 * constructor targets the activity's bottomView.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.view.animation.Animation;

/** Hides the route detail once it has slid out (TopOutAnimationListener: the route header). */
class BottomOutAnimationListener implements Animation.AnimationListener
{
    final BaiduRoutePlanBusActivity activity;
    private final View view;
    BottomOutAnimationListener(BaiduRoutePlanBusActivity act)
    {
        this(act, act.bottomView);
    }

    /**
     * Lets a subclass pick another view of the same activity. The activity is stored, but only the
     * view is used here.
     */
    BottomOutAnimationListener(BaiduRoutePlanBusActivity act, View view)
    {
        activity = act;
        this.view = view;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        // Hiding at the end rather than the start lets the slide-out play while the view is still
        // visible.
        view.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation ){
    }

    @Override
    public void onAnimationStart( Animation animation ){
    }
}

/*
 * Animation listener that acts only when the animation starts.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.view.animation.Animation;

/** Shows the route header when it starts sliding back in. */
class TopInAnimationListener implements Animation.AnimationListener
{
    final BaiduRoutePlanBusActivity activity;
    TopInAnimationListener(BaiduRoutePlanBusActivity act)
    {
        activity = act;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animation animation ){
    }

    @Override
    public void onAnimationStart( Animation animation ){
        // Made visible at the start so the slide-in is seen; a view left GONE would show nothing
        // while animating.
        activity.topViews.setVisibility( View.VISIBLE );
    }
}

package com.dalvivan.me.baidumap;

import android.view.View;
import android.view.animation.Animation;

/** Hides the route header once it has slid out. */
class TopOutAnimationListener implements Animation.AnimationListener
{
    final BaiduRoutePlanBusActivity activity;
    TopOutAnimationListener(BaiduRoutePlanBusActivity act)
    {
        activity = act;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        activity.topViews.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation ){
    }

    @Override
    public void onAnimationStart( Animation animation ){
    }
}

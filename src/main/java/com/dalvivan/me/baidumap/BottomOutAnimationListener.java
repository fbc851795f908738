package com.dalvivan.me.baidumap;

import android.view.View;
import android.view.animation.Animation;

/** Hides the route detail once it has slid out. */
class BottomOutAnimationListener implements Animation.AnimationListener
{
    final BaiduRoutePlanBusActivity activity;
    BottomOutAnimationListener(BaiduRoutePlanBusActivity act)
    {
        activity = act;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        activity.bottomView.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation ){
    }

    @Override
    public void onAnimationStart( Animation animation ){
    }
}

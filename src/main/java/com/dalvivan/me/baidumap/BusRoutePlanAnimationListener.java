/*
 * Makes the bus route activity's bottom detail panel visible as soon as an animation starts, so
 * the panel shows while it slides in. The end and repeat events are ignored.
 */
package com.dalvivan.me.baidumap;

import android.view.View;
import android.view.animation.Animation;

class BusRoutePlanAnimationListener implements Animation.AnimationListener
{
    final BaiduRoutePlanBusActivity activity;
    BusRoutePlanAnimationListener(BaiduRoutePlanBusActivity act)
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
        activity.bottomView.setVisibility( View.VISIBLE);
    }
}

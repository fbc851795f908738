package com.dalvivan.me.baidumap;

/** Hides the route header once it has slid out. */
class TopOutAnimationListener extends BottomOutAnimationListener
{
    TopOutAnimationListener(BaiduRoutePlanBusActivity act)
    {
        super(act, act.topViews);
    }
}

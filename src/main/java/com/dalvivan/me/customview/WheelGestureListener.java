/*
 * Feeds touch gestures into the wheel's scrolling. A drag scrolls the wheel by the finger distance
 * at once. A fling starts the wheel's scroller and uses message code 0, which the scroll handler
 * follows with a final justify step.
 */
package com.dalvivan.me.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚轮的触摸手势监听：按下时停止滚动，拖动时滚动滚轮，快速滑动时开始惯性滚动
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView; // 外部类

    WheelGestureListener(WheelView wv) {
        wheelView = wv;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (wheelView.isScrollingPerformed) {//正在滚动时，按下即停止滚动并清除相应的消息
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        wheelView.startScrolling(); // 首先通知注册的监听，表明是开始滚动

        // distanceY is the previous y minus the current y, so its negation moves the wheel along
        // with the finger.
        wheelView.doScroll((int) -distanceY); // 调用外部类的方法，根据偏移量滚动这个滚轮
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 当前滚动中心距离第一项的偏移值
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;

        // 计算滚动的最大、小值，无使用循环滚动的话就是0~列表全部项高度
        int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : wheelView.adapter.getCount()
                * wheelView.getItemHeight();

        // 如果是循环滚动，最小值就是最大值的负值，无使用循环则为0
        int minY = wheelView.isCyclic ? -maxY : 0;
        // The velocity is negated, cast to int and then halved by integer division, so velocityY
        // -1501.7 gives 1501 / 2 = 750.
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0,
                minY, maxY);
        // 设置消息码为0，开始滑动
        wheelView.setNextMessage(0);
        return true;
    }
}

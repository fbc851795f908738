/*
 * Drives a wheel's inertial scroll one message at a time. Each message advances the scroller and
 * applies the change since the last position. It then sends the same code to the wheel's animation
 * handler until the scroller has finished.
 */
package com.dalvivan.me.customview;

import android.os.Handler;
import android.os.Message;

/**
 * 处理滚轮惯性滚动的消息
 *
 */
class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView wv) {
        wheelView = wv;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset(); // 计算偏移
        int currY = wheelView.scroller.getCurrY(); // 获取现在偏移量
        // lastScrollY minus currY, so 130 followed by 150 gives -20 for doScroll.
        int delta = wheelView.lastScrollY - currY;//计算距离
        wheelView.lastScrollY = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {//已接近终点但还没停止时，判定成停止
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        
        if (!wheelView.scroller.isFinished()) {//如果没有滚动完成再继续滚
            // Keeping the message code means a fling (code 0) ends with justify, and any other
            // code ends with finishScrolling.
            wheelView.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0){//滚动完成且消息码为0时，调整位置
            wheelView.justify();
        } else {// 完成滚动
            wheelView.finishScrolling();
        }
    }

}

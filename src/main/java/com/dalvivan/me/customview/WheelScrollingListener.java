package com.dalvivan.me.customview;

/**
 * 滚轮滚动停止监听器
 *
 */
public interface WheelScrollingListener {
    /**
     * 开始滚动时回调
     *
     * @param wheel 滚轮对象
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动完成后回调
     *
     * @param wheel 滚轮对象
     */
    void onScrollingFinished(WheelView wheel);

    /**
     * Implementers must define all six methods. These two overloads cover SelectTimeView wheels.
     */
    void onScrollingStarted(SelectTimeView wheel);

    void onScrollingFinished(SelectTimeView wheel);
    /**
     * 开始滚动时回调
     *
     * @param wheel 滚轮对象
     */
    void onScrollingStarted(TimeWheelView wheel);

    /**
     * 滚动完成后回调
     *
     * @param wheel 滚轮对象
     */
    void onScrollingFinished(TimeWheelView wheel);
}

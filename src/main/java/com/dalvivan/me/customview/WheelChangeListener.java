package com.dalvivan.me.customview;

/**
 * 滚轮改变监听器接口
 *
 */
public interface WheelChangeListener {
    /**
     * 滚轮值改变时回调
     *
     * @param wheel    滚轮对象
     * @param oldValue 上一个值
     * @param newValue 改变后值
     */
    void onValueChanged(WheelView wheel, int oldValue, int newValue);

    /**
     * 时间选择改变时的回调
     *
     * @param wheel    滚轮对象
     * @param oldValue 上一个值
     * @param newValue 改变后值
     */
    void onValueChanged(SelectTimeView wheel, int oldValue, int newValue);

    /**
     * 时间选择改变时的回调
     *
     * @param wheel    滚轮对象
     * @param oldValue 上一个值
     * @param newValue 改变后值
     */
    void onValueChanged(TimeWheelView wheel, int oldValue, int newValue);
}

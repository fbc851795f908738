/*
 * A WheelView with only the two-argument constructor, which is what layout inflation calls.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间滚轮，行为同 WheelView
 */
public class TimeWheelView extends WheelView {

	public TimeWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

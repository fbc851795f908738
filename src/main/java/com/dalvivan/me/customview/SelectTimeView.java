/*
 * A WheelView with only the two-argument constructor, which is what layout inflation calls.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间选择用的滚轮，行为同 WheelView
 */
public class SelectTimeView extends WheelView {

	public SelectTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A TextView with no behavior of its own; each constructor only passes its arguments on, so it
 * measures and draws exactly like a TextView.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表条目里的内容文字，布局中按类名引用
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

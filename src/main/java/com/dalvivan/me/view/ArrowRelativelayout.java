/*
 * RelativeLayout subclass that adds no behavior of its own: both constructors and onDraw only call
 * through to RelativeLayout, so it measures, lays out and draws exactly as its parent class does.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ArrowRelativelayout extends RelativeLayout {

	public ArrowRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ArrowRelativelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}

/*
 * A SlidingDrawer whose constructors and onLayout forward unchanged to the base class, so it lays
 * out and slides exactly as SlidingDrawer does.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class MySlidingDrawer extends SlidingDrawer {

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}

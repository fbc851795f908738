/*
 * GridView for the pull layout whose Pullable checks reuse PullableListView's static tests, so an
 * empty grid, or one scrolled fully to its top or bottom, can be pulled.
 */
package com.my.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return PullableListView.canPullDown(this);
	}

	@Override
	public boolean canPullUp() {
		return PullableListView.canPullUp(this);
	}
}

/*
 * ExpandableListView for the pull layout; both Pullable checks go to the static tests in
 * PullableListView, so it allows pulling exactly as the plain list does, empty list included.
 */
package com.my.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullableExpandableListView extends ExpandableListView implements Pullable {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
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

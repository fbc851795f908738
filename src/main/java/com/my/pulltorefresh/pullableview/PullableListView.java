/*
 * ListView for the pull layout whose checks live in package-visible static methods shared with the
 * grid and the expandable list. Pulling down needs the first item's top in view; pulling up needs
 * the last item's bottom inside the view.
 */
package com.my.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return canPullDown(this);
	}

	@Override
	public boolean canPullUp() {
		return canPullUp(this);
	}

	/** 三种 Pullable 列表共用 */
	static boolean canPullDown(AbsListView v) {
		// 没有item时也可以下拉刷新；否则要滑到顶部
		if (v.getCount() == 0) {
			return true;
		}
		View first = v.getChildAt(0);
		return v.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	static boolean canPullUp(AbsListView v) {
		// 没有item时也可以上拉加载；否则要滑到底部
		if (v.getCount() == 0) {
			return true;
		}
		// Children are indexed from the first visible position, e.g. positions 5 to 9 make the
		// last one child 4.
		View last = v.getChildAt(v.getLastVisiblePosition() - v.getFirstVisiblePosition());
		return v.getLastVisiblePosition() == v.getCount() - 1 && last != null
				&& last.getBottom() <= v.getMeasuredHeight();
	}
}

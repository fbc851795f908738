/*
 * Watches the activity detail list and, when scrolling stops with the end reached, either shows a
 * no-more-data toast or reveals the footer and asks the activity for the next page of
 * participants. All of its state is read from the detail activity it holds.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

/**
 * 活动详情滚动监听
 * 
 * 
 */
class DetailScrollListener implements OnScrollListener {

	final ActivityDetailActivity activity;

	DetailScrollListener(ActivityDetailActivity activity) {
		this.activity = activity;
	}

	// 如果到底部，且已经不滚动了才需要加载数据
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 到底自动加载更多
		switch (scrollState) {
		// Only the idle state is handled, so the check runs once after a drag or fling ends. With
		// 10 adapter items, loading starts when list position 10 is the last one visible.
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 第一个可见的位置
			int firtstVisible = view.getFirstVisiblePosition();
			// 当前显示最后一个item的位置
			int lastItemPosition = view.getLastVisiblePosition();
			// 获取总数量
			int count = activity.adapter.getCount();
			// 当最后一个可见位置==数据源数量的时候，我们就开始去获取更多数据
			if (lastItemPosition == count) {
				// 如果pageNo=="-1",则没有更多
				if (activity.pageNo.equals("-1")) {
					Toast.makeText(activity, "没有数据了", Toast.LENGTH_SHORT).show();
				} else {
					activity.footerView.setVisibility(View.VISIBLE);
					activity.requestParticipate(activity.actId, activity.pageNo, 100);
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}

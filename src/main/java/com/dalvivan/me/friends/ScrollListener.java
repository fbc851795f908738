/*
 * Watches the friend list's scrolling and asks FriendListFragment for the next page when the user
 * stops at the bottom. onScroll marks whether the list touches the top or the end, and
 * onScrollStateChanged acts on those marks once scrolling goes idle.
 */
package com.dalvivan.me.friends;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dalvivan.log.Logger;

class ScrollListener implements AbsListView.OnScrollListener {
	final FriendListFragment fragment;
	boolean isLastRow;
	boolean isFirstRow;

	ScrollListener(FriendListFragment fragment) {
		super();
		this.fragment = fragment;
		isLastRow = false;
		isFirstRow = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int firstVisible = view.getFirstVisiblePosition();
			int lastVisible = view.getLastVisiblePosition();// 判断最后可见条目是否是最后一条
			Logger.log(fragment.tag, "最后一个可见条目的位置 " + lastVisible);
			int count = fragment.adapter.getCount();// 获取listview条目
			Logger.log(fragment.tag, "listview 条目的数目 " + count);
			Logger.log(fragment.tag, "i =" + firstVisible);
			Logger.log(fragment.tag, "isLastRow =" + isLastRow);
			Logger.log(fragment.tag, "isFirstRow =" + isFirstRow);
			// Loading needs the last visible position to equal the adapter count plus one and the
			// end mark to be set; with 20 rows, that means position 21.
			if (lastVisible == (count + 1) && isLastRow) {
				if (!fragment.cursor.equals("-1")) {
					fragment.pullRefreshView.setVisibility(View.GONE);
					fragment.footerView.setVisibility(View.VISIBLE);
					fragment.headerView.setVisibility(View.GONE);
					fragment.requestPage(fragment.cursor);
					// Clearing the end mark stops the next idle event from requesting again until
					// onScroll reaches the end once more.
					isLastRow = false;
				} else {
					Toast.makeText(fragment.context, "没有数据了", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}

			// 停止本次可操作
			fragment.scrolling = false;
			break;

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.scrolling = true;
		if (firstVisibleItem == 0) {
			isFirstRow = true;
		} else {
			isFirstRow = false;
		}
		// While the first row is visible the end mark is not set, so a short list whose rows all
		// fit never triggers loading.
		if (((firstVisibleItem + visibleItemCount) == (totalItemCount))
				&& (totalItemCount > 0) && isFirstRow == false) {
			isLastRow = true;
		}

	}
}

package com.dalvivan.me.friends;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next page of deal confirmations when the list comes to rest at its end; a page
 * index of "-1" means there is none.
 */
class ConfigChangeTask implements AbsListView.OnScrollListener {
	final EnsureDealFragment fragment;
	private boolean atEnd;

	ConfigChangeTask(EnsureDealFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && atEnd && fragment.adapter != null && !"-1".equals(fragment.pi)) {
			atEnd = false;
			fragment.footer.setVisibility(View.VISIBLE);
			fragment.requestEnsureList(fragment.pi);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
	}
}

package com.dalvivan.me.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dalvivan.me.utils2.CameraUtils;

/**
 * 列表滚动监听
 * 
 */
class GridScrollListener implements OnScrollListener {

	/**
	 * Holds the fragment so its image fetcher can be paused and resumed as scrolling changes.
	 */
	final ImageGridFragment fragment;

	GridScrollListener(ImageGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pause fetcher to ensure smoother scrolling when flinging
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			// Before Honeycomb pause image loading on scroll to help with
			// performance
			if (!CameraUtils.isHoneycombOrLater()) {
				// A fling pauses loading only before Honeycomb; from Honeycomb on, a fling leaves
				// the fetcher running.
				fragment.imageFetcher.setPauseWork(true);
			}
		} else {
			// Any state other than fling resumes the fetcher, so coming to rest always clears an
			// earlier pause.
			fragment.imageFetcher.setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

/*
 * Sizes grid cells once the grid has a real width. It counts how many thumbnail columns fit, gives
 * the fragment's adapter the column width as item height, then removes itself from the layout
 * observer.
 */
package com.dalvivan.me.activity;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils2.CameraUtils;

/**
 * 布局监听
 * 
 */
class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ImageGridFragment fragment;
	private final GridView gridView;

	GridLayoutListener(ImageGridFragment fragment, GridView gridView) {
		this.fragment = fragment;
		this.gridView = gridView;
	}

	@TargetApi(VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {

		// Integer division already floors. For example, width 480, thumb 100 and spacing 20 give 4
		// columns, then 480/4 - 20 = 100 per cell.
		final int numColumns = (int) Math.floor(gridView.getWidth()
				/ (fragment.imageThumbSize + fragment.imageThumbSpacing));
		// At zero columns, such as width 0 before measurement, the listener stays attached and
		// runs again on the next layout.
		if (numColumns > 0) {
			final int columnWidth = (gridView.getWidth() / numColumns)
					- fragment.imageThumbSpacing;
			fragment.adapter.setItemHeight(columnWidth);

			Logger.debug("ImageGridFragment", "onCreateView - numColumns set to "
					+ numColumns);

			// removeOnGlobalLayoutListener is only available from API 16,
			// older versions use the deprecated name
			if (CameraUtils.isJellyBeanOrLater()) {
				gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			} else {
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
		}
	}
}

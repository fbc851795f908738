/*
 * Dismiss listener with an empty callback, so a dialog it is set on runs nothing extra when it
 * closes.
 */
package com.my.pulltorefresh.anchor;

import android.content.DialogInterface;

/**
 * 删除提示框关闭时没有别的事要做
 */
class DismissListener implements DialogInterface.OnDismissListener {

	final HandsomeRankingFragment fragment;

	DismissListener(HandsomeRankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}

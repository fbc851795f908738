/*
 * Click listener that only dismisses the AlertDialog it was built with and sends no request, so
 * closing the prompt this way changes nothing else.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除提示框的"返回"：只关闭提示框
 */
class DialogBackListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final AlertDialog dialog;

	DialogBackListener(HandsomeRankingFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

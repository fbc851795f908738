/*
 * Runs the recommended list's steps on the handler's thread: 100 shows a progress dialog and sends
 * the request, 102 closes the dialog and shows the list, and 103 closes it and shows the retry
 * area only when there is no adapter yet or the adapter is empty, so rows already shown stay
 * visible after a failure.
 */
package com.dalvivan.me.friends;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class RecommendedHandler extends Handler {
	final RecommendedFragment owner;

	RecommendedHandler(final RecommendedFragment recommendedFragment) {
		owner = recommendedFragment;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 100:
			AppUtils.showProgressDialog(owner.context, "正在请求,请稍后...");
			try {
				owner.requestList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			owner.showList();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			if (null == owner.adapter || owner.adapter.isEmpty()) {
				owner.refreshLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}

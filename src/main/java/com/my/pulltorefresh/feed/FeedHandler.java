/*
 * Runs the fragment's loading and login steps by message code on the thread that created it. Code
 * 100 shows a progress dialog and requests a page, and 102 resets the retry counters and passes
 * the response text to dealData. Codes 1 and 103 handle failures. Login runs as 2, 4, then 0, and
 * 105 retries autoLogin.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class FeedHandler extends Handler {
	final BaseListFragment owner;

	FeedHandler(BaseListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.loginChat();
			break;

		case 1:
			ProgressDialogManager.dismissProgress();
			String mess = "";
			// mess is only logged. This branch shows the tip when nothing is listed and leaves its
			// enabled state unchanged.
			if (msg.obj != null && !"".equals(msg.obj)) {
				mess = (String) msg.obj;
			}
			Logger.log("mess:" + mess);
			Logger.log("msg.obj:" + msg.obj);
			if (owner.adapter == null || owner.adapter.isEmpty()) {
				owner.refreshTip.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			owner.fetchUserRand(owner.phone);
			break;
		case 4:
			owner.loginWithCredentials(owner.phone,
					owner.password);
			break;
		case 105:
			Logger.log("HANDLDER_LOGINFAILURE");
			// The toast appears only after more than one manual refresh. The first two failures
			// retry autoLogin, and the third becomes code 103.
			if (owner.refreshCount > 1) {
				AppUtils.showToast("未能获取登录信息,请重新登录");
			}
			owner.loginRetryCount++;
			if (owner.loginRetryCount < 3) {
				owner.autoLogin();
			} else {
				Message msg1 = owner.handler.obtainMessage();
				msg1.what = 103;
				owner.handler.sendMessage(msg1);
			}
			break;
		case 100:
			try {
				ProgressDialogManager.showProgress(owner.context,
						"拼命加载中...");
				owner.requestFeed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 102:
			owner.refreshCount = 0;
			owner.loginRetryCount = 0;
			ProgressDialogManager.dismissProgress();
			try {
				// Any exception from dealData is swallowed here, after the counters have already
				// been reset.
				String result = (String) msg.obj;
				owner.dealData(result);
			} catch (Exception e) {
			}
			break;

		case 103:
			String info = (String) msg.obj;
			// A missing or empty message text falls back to a default failure text.
			if ((info == null) || ("".equals(info))) {
				info = "数据加载失败";
			}
			AppUtils.showToast(info);
			ProgressDialogManager.dismissProgress();
			Logger.log("null == adapter:" + (owner.adapter == null));
			// The tip is tappable only when nothing is listed, matching the rule in dealData.
			if (owner.adapter == null || owner.adapter.isEmpty()) {
				owner.refreshTip.setVisibility(View.VISIBLE);
				owner.refreshTip.setClickable(true);
				owner.refreshTip.setEnabled(true);
			} else {
				owner.refreshTip.setVisibility(View.GONE);
				owner.refreshTip.setClickable(false);
				owner.refreshTip.setEnabled(false);
			}

			// Both finishing handlers post to this thread's queue, so both the refresh and the
			// load-more states end after this message returns.
			RefreshFinishHandler refreshFinishHandler = new RefreshFinishHandler(this);
			refreshFinishHandler.sendEmptyMessage(0);
			LoadFinishHandler loadFinishHandler = new LoadFinishHandler(this);
			loadFinishHandler.sendEmptyMessage(0);
			break;
		}
	}

}

/*
 * Handles the messages that drive PullListFragment's loading and login-recovery flow, by message
 * code. Each case either calls back into the fragment or changes its progress dialog, refresh hint
 * and retry counters. Network and parse failures arrive as codes 1, 103 and 105 and end with the
 * refresh hint offered as a tap-to-retry target when no rows are loaded.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class ListHandler extends Handler {
	
	/**
	 * Read and written directly: adapter, refreshHint, refreshCount, loginAttempts, phone and
	 * password all belong to the fragment.
	 */
	final PullListFragment fragment;

	ListHandler(PullListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Last step of the login chain: code 2 runs fetchUserRand, which posts 4 on success; 4
		// runs loginUser, which posts 0 on success.
		case 0:
			fragment.loginChat();
			break;
		case 1: // 网络错误
			ProgressDialogManager.dismissProgress();// 取消Progress
			Logger.log("mess:" + ((msg.obj == null || "".equals(msg.obj)) ? "" : (String) msg.obj));
			Logger.log("msg.obj:" + msg.obj);
			// 生成刷新，点击就刷新
			if (null == fragment.adapter || (null != fragment.adapter && fragment.adapter.isEmpty())) {
				// Shown only when the adapter is null or empty, so an error after a page has
				// loaded keeps the existing rows on screen.
				fragment.refreshHint.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			fragment.fetchUserRand(fragment.phone);
			break;
		case 4:
			fragment.loginUser(fragment.phone, fragment.password);
			break;
		case 100: // 发送请求
			// An exception thrown synchronously while starting the load becomes code 1, which
			// dismisses the progress dialog opened just above.
			try {
				ProgressDialogManager.showProgress(fragment.activity, "\u62fc\u547d\u52a0\u8f7d\u4e2d...");// 显示Progress
				fragment.checkLocationAndLoad();
			} catch (Exception e) {
				e.printStackTrace();
				sendEmptyMessage(1);
			}
			break;
		case 102: // 获取数据成功,刷新listview
			// A successful load resets both counters, so later failures count again from zero.
			fragment.refreshCount = 0;
			fragment.loginAttempts = 0;
			ProgressDialogManager.dismissProgress();
			String response = (String) msg.obj;
			fragment.handleData(response);
			break;
		case 103:
			String netwroke = (String) msg.obj;
			AppUtils.showToast((netwroke == null || "".equals(netwroke)) ? "\u6570\u636e\u52a0\u8f7d\u5931\u8d25" : netwroke);
			ProgressDialogManager.dismissProgress();
			Logger.log("null == adapter:" + (null == fragment.adapter));
			// The hint is enabled as a tap target only when no rows are shown; otherwise it is
			// hidden and disabled so its click listener cannot fire.
			if (null == fragment.adapter || (null != fragment.adapter && fragment.adapter.isEmpty())) {
				fragment.refreshHint.setVisibility(View.VISIBLE);
				fragment.refreshHint.setClickable(true);
				fragment.refreshHint.setEnabled(true);
			} else {
				fragment.refreshHint.setVisibility(View.GONE);
				fragment.refreshHint.setClickable(false);
				fragment.refreshHint.setEnabled(false);
			}
			final RefreshHandlerA a2 = new RefreshHandlerA(this);
			a2.sendEmptyMessage(0);
			final RefreshHandlerB b2 = new RefreshHandlerB(this);
			b2.sendEmptyMessage(0);
			break;
		case 105:
			Logger.log("HANDLDER_LOGINFAILURE");
			// The toast appears only once the hint has been tapped at least twice since the last
			// successful load.
			if (fragment.refreshCount > 1) {
				AppUtils.showToast("\u672a\u80fd\u83b7\u53d6\u767b\u5f55\u4fe1\u606f,\u8bf7\u91cd\u65b0\u767b\u5f55");
			}
			// 尝试三次 失败网络错误
			fragment.loginAttempts++;
			// Example: the first 105 raises loginAttempts from 0 to 1 and retries checkLogin. The
			// third 105 raises it to 3 and posts 103 instead.
			if (fragment.loginAttempts < 3) {
				fragment.checkLogin();
			} else {
				Message message = fragment.handler.obtainMessage();
				message.what = 103;
				fragment.handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}

}

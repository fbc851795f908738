/*
 * Drives the load cycle of a BaseFeedFragment by message code: 100 shows a progress dialog and
 * calls listRequest, 102 hands the result string to dealLoadData, 103 reports a failure, 105
 * retries autoLogin, and 0, 2 and 4 call loginChat, fetchUserRand and loginUser. Codes with no
 * case are ignored.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

	class PageMessageHandler extends Handler {
		final BaseFeedFragment owner;

		PageMessageHandler(BaseFeedFragment owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// obj is the toast text when it is a non-empty String, else the default text; the tip
			// layout is shown and made clickable only when there is no adapter or it is empty.
			case 103:
				String str = (String)msg.obj;
				AppUtils.showToast((str == null) || ("".equals(str)) ? "数据加载失败"
						: str);
				ProgressDialogManager.dismissProgress();

				Logger.log("null == adapter:" + (owner.adapter == null));
				if ((owner.adapter != null) && (!owner.adapter.isEmpty())) {
					owner.refreshTipLayout.setVisibility(View.GONE);
					owner.refreshTipLayout.setClickable(false);
					owner.refreshTipLayout.setEnabled(false);
				} else {
					owner.refreshTipLayout.setVisibility(View.VISIBLE);
					owner.refreshTipLayout.setClickable(true);
					owner.refreshTipLayout.setEnabled(true);
				}
				// Each new Handler binds to the Looper of the thread running this method, then
				// ends the refresh and load-more states with code 1.
				new ShowLoadingHandler(this)
						.sendEmptyMessage(0);
				new HideLoadingHandler(this)
				.sendEmptyMessage(0);
				break;

			case 102:
				// 加载成功
				owner.clickCount = 0;
				owner.counter=0;
				ProgressDialogManager.dismissProgress();
				try {
					String result = (String) msg.obj;
					owner.dealLoadData(result);
				} catch (Exception e) {
					e.printStackTrace();
					sendEmptyMessage(103);
				}

				break;
			case 105:
				Logger.log("HANDLDER_LOGINFAILURE");
				if (owner.clickCount > 1) {
					AppUtils.showToast("未能获取登录信息,请重新登录");
				}
				
				// The third failure in a row stops retrying: counter goes 0 to 1 and 1 to 2 with
				// autoLogin called each time, then 2 to 3 sends 103.
				owner.counter++;
				
				if (owner.counter < 3) {
					owner.autoLogin();
				} else {
					Message startMsg2 = owner.handler.obtainMessage();
					startMsg2.what = 103;
					owner.handler
							.sendMessage(startMsg2);
				}

				break;

			case 1:
				ProgressDialogManager.dismissProgress();
				String mess = (msg.obj == null || "".equals(msg.obj)) ? ""
						: (String) msg.obj;

				Logger.log("mess:" + mess);
				Logger.log("msg.obj:" + msg.obj);

					if (owner.adapter == null || owner.adapter.isEmpty()) {
						owner.refreshTipLayout.setVisibility(View.VISIBLE);
					}
				break;
			case 100:
				try {
					// 页面显示拼命加载中...
					ProgressDialogManager.showProgress(owner.activity,
							"拼命加载中...");

					// 请求数据列表
					owner.listRequest();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 0:
				owner.loginChat();
				break;
			case 2:// 获取随机数
				owner.fetchUserRand(owner.phone);
				break;
			case 4:// 登录
				owner.loginUser(owner.phone, owner.password);
				break;
			default:

				break;
			}
		}

	}

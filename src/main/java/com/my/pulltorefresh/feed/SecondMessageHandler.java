/*
 * Drives the load cycle of a BaseMoodFragment by message code: 100 shows a progress dialog and
 * calls sendVolleyRequest, 102 hands the result string to dealData, 103 reports a failure, 105
 * retries checkLogin, 0 calls refreshAdapter, and 2 and 4 call fetchUserRand and loginMe. Codes
 * with no case are ignored.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

	 class SecondMessageHandler extends Handler {
		final BaseMoodFragment owner;
		
		SecondMessageHandler(BaseMoodFragment owner) {
			super();
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// obj is the toast text when it is a non-empty String, else the default text;
			// refreshHint is shown and clickable only when there is no adapter or it is empty.
			case 103:
				String str = (String)msg.obj;
				AppUtils.showToast((str == null) || ("".equals(str)) ? "出错啦！"
						: str);
				ProgressDialogManager.dismissProgress();

				Logger.log("null == adapter:" + (owner.adapter == null));
				if ((owner.adapter != null) && (!owner.adapter.isEmpty())) {
					owner.refreshHint.setVisibility(View.GONE);
					owner.refreshHint.setClickable(false);
					owner.refreshHint.setEnabled(false);
				} else {
					owner.refreshHint.setVisibility(View.VISIBLE);
					owner.refreshHint.setClickable(true);
					owner.refreshHint.setEnabled(true);
				}
				// Each new Handler binds to the Looper of the thread running this method, then
				// ends the refresh and load-more states with code 1.
				new ShowLoadingHandler2(this)
						.sendEmptyMessage(0);
				new HideLoadingHandler2(this)
				.sendEmptyMessage(0);
				break;

			case 102:
				// 加载成功
				owner.refreshCount = 0;
				owner.unusedCounter=0;
				ProgressDialogManager.dismissProgress();
				try {
					String result = (String) msg.obj;
					owner.dealData(result);
				} catch (Exception e) {
					e.printStackTrace();
					owner.handler.sendEmptyMessage(103);
				}

				break;
			case 105:
				Logger.log("HANDLDER_LOGINFAILURE");
				if (owner.refreshCount > 1) {
					AppUtils.showToast("未能获取登录信息,请重新登录");
				}
				
				// The third failure in a row stops retrying: unusedCounter goes 0 to 1 and 1 to 2
				// with checkLogin called each time, then 2 to 3 sends 103.
				owner.unusedCounter++;
				
				if (owner.unusedCounter < 3) {
					owner.checkLogin();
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
						owner.refreshHint.setVisibility(View.VISIBLE);
					}
				break;
			case 100:
				try {
					// 页面显示拼命加载中...
					ProgressDialogManager.showProgress(owner.context,
							"拼命加载中...");

					// 请求数据列表
					owner.sendVolleyRequest();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 0:
				owner.refreshAdapter();
				break;
			case 2:// 获取随机数
				owner.fetchUserRand(owner.phone);
				break;
			case 4:// 登录
				owner.loginMe(owner.phone, owner.password);
				break;
			default:

				break;
			}
		}
	}

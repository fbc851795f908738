/*
 * Message dispatcher for the mood-list fragment, where each what code triggers one step of the
 * login and load flow. Code 0 logs into the chat service, codes 2 and 4 run the fragment's
 * rand-fetch and login steps, and code 100 shows a progress dialog and requests the list. Code 102
 * passes the result string to onDataLoaded, and code 103 reports failure, sets the refresh
 * button's state and ends the refresh layout. Code 105 retries checkLogin a limited number of
 * times before posting 103 to the fragment's handler.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class LoadMessageHandler extends Handler {
	final BaseMoodListFragment owner;

	LoadMessageHandler(BaseMoodListFragment e) {
		owner = e;
	}

	public void handleMessage(Message msg) {
		boolean flag;
		switch (msg.what) {
		default:
			break;

		case 0: // '\0'
			owner.loginEaseMob();
			break;

		case 1: // '\001'
			ProgressDialogManager.dismissProgress();
			// A null or empty obj becomes an empty string, and the value is only logged.
			String msgg = msg.obj == null || "".equals(msg.obj) ? "" : (String) msg.obj;
			Logger.log((new StringBuilder("mess:")).append(msgg).toString());
			Logger.log((new StringBuilder("msg.obj:")).append(msg.obj).toString());
			// The refresh button is shown only when there is no data to display, and this case
			// never hides it.
			if (owner.adapter == null || owner.adapter.isEmpty())
				flag = true;
			else
				flag = false;
			if (flag)
				owner.refreshButton.setVisibility(0);
			break;

		case 2: // '\002'
			owner.fetchUserRand(owner.phone);
			break;
		case 4: // '\004'
			owner.login2(owner.phone, owner.password);
			break;
		case 100: // 'd'
			try {
				ProgressDialogManager.showProgress(owner.context, "拼命加载中...");
				owner.requestMoodList();
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102: // 'f'
			// A successful load resets both the click counter and the retry counter that case 105
			// uses.
			owner.refreshClicks = 0;
			owner.loadCount = 0;
			ProgressDialogManager.dismissProgress();
			try {
				String result2 = (String) msg.obj;
				owner.onDataLoaded(result2);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in onDataLoaded is sent back to this handler as a 103 with no obj,
				// which shows the default failure text.
				sendEmptyMessage(103);
				break;
			}
		case 103: // 'g'
			String messe;
			boolean flag2;
			String result = (String) msg.obj;
			messe = result == null || "".equals(result) ? "数据加载失败" : result;
			AppUtils.showToast(messe);
			ProgressDialogManager.dismissProgress();
			Logger.log((new StringBuilder("null == adapter:")).append(owner.adapter == null).toString());
			flag2 = false;
			if (owner.adapter == null || owner.adapter.isEmpty())
				flag2 = true;
			// With no data the refresh button is shown and enabled so the user can retry, and
			// otherwise it is hidden and disabled. Both refresh and load-more are then ended with
			// status 1 through two one-shot handlers.
			if (flag2) {
				owner.refreshButton.setVisibility(0);
				owner.refreshButton.setClickable(true);
				owner.refreshButton.setEnabled(true);
			} else {
				owner.refreshButton.setVisibility(8);
				owner.refreshButton.setClickable(false);
				owner.refreshButton.setEnabled(false);
			}
			(new StartRefreshHandler(this)).sendEmptyMessage(0);
			(new StopRefreshHandler(this)).sendEmptyMessage(0);
			break;
		case 105: // 'i'
			Logger.log("HANDLDER_LOGINFAILURE");
			// The re-login toast appears only after more than one refresh click.
			if (owner.refreshClicks > 1)
				AppUtils.showToast("未能获取登录信息,请重新登录");
			owner.loadCount++;
			// The first two failures set loadCount to 1 and then 2, and each retries checkLogin.
			// The third failure sets it to 3 and posts 103 instead.
			if (owner.loadCount < 3) {
				owner.checkLogin();
			} else {
				Message msg_dataLoadFailure = owner.handler
						.obtainMessage();
				msg_dataLoadFailure.what = 103;
				owner.handler.sendMessage(msg_dataLoadFailure);
			}
			break;
		}
	}
}

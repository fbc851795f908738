/*
 * Maps each result message to a fragment call or a toast by msg.what, and codes not listed are
 * ignored.
 */
package com.my.pulltorefresh.anchor;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

/**
 * 我的约会列表的操作结果：102 确认成功(arg1=子项位置)，112 取消成功(arg1=3000+子项位置)，
 * 120 删除/接受/拒绝请求(obj=actId)，122 成功后重新加载，103/113/123 失败提示(obj=msg)
 */
class ResultHandler extends Handler {

	final HandsomeRankingFragment fragment;

	ResultHandler(HandsomeRankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			HandsomeRankingFragment.callConfirmItem(fragment, msg.arg1);
			break;
		case 112:
			// Undoes the 3000 offset in arg1, so for example arg1 3002 gives child position 2.
			HandsomeRankingFragment.callRefuseItem(fragment, msg.arg1 - 3000);
			break;
		case 120:
			// obj must be the actId String, or the cast throws.
			HandsomeRankingFragment.callSendFunRequest(fragment, (String) msg.obj, 100000);
			break;
		case 122:
			AppUtils.showToast("操作成功");
			fragment.clearData();
			break;
		case 103:
		case 113:
		case 123:
			// A null or empty obj falls back to the generic failure text.
			AppUtils.showToast(msg.obj == null || "".equals(msg.obj) ? "操作失败，请稍后再试" : (String) msg.obj);
			break;
		default:
			break;
		}
	}
}

/*
 * Message handler for the trade comments screen. Code 100 submits the comment only when
 * validateInput passes, 102 toasts success and closes the screen with a slide animation, and 103
 * toasts a retry prompt.
 */
package com.dalvivan.me.activity;

import android.os.Handler;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class TradeCommentsHandler  extends Handler{
	final TradeComments activity;
	TradeCommentsHandler(final TradeComments activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 100:
			try {
				if(activity.validateInput()){
					activity.submitComments();
				}
			} catch (Exception e) {
				// Exceptions from validation or submission are only logged, and no toast is shown.
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.showToast("评论提交成功！");
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case 103:
			AppUtils.showToast("评论提交失败，请重试！");
			break;
		default:
			break;
		}
	}
}

/*
 * Message handler for the complaint screen. Code 100 checks the reason text and calls
 * submitCompliant, 102 confirms and closes the screen, and 103 toasts the server message or a
 * default retry text.
 */
package com.dalvivan.me.activity;

import android.os.Handler;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class TradeCompliantHandler extends Handler{
	final TradeCompliant activity;
	TradeCompliantHandler(final TradeCompliant activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 100:
			try {
				Logger.log("ha:" + ( activity.reasonEdit.getText().toString() == null));
				// A reason of one character or fewer shows a prompt instead of submitting: "a" is
				// rejected and "ab" is sent.
				if ( activity.reasonEdit.getText().toString() == null ||
						activity.reasonEdit.getText().toString().length() <= 1) {
					AppUtils.showToast("请输入投诉理由！");
				}else{
					activity.submitCompliant();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.showToast("投诉评论提交成功！");
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case 103:
			// A null obj is treated as empty, which selects the default failure text.
			String msg1 = "";
			if (msg.obj != null){
				msg1 = (String)msg.obj;
			}
			AppUtils.showToast("".equals(msg1)? "投诉提交失败，请重试！" : msg1);
			break;
		default:
			break;
		}
	}
}

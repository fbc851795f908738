/*
 * Runs GoodsReleaseActivity's publish steps on the handler's thread. Message 100 submits only when
 * checkInput returns true, and an exception from either call is printed without any toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

/**
 * 100 checks the input and submits the goods, 102 reports success and closes, 103 shows the
 * server's message.
 */
class GoodsReleaseHandler extends Handler {
	final GoodsReleaseActivity activity;

	GoodsReleaseHandler(GoodsReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				if (activity.checkInput())
					activity.submitGoods();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			activity.showSuccessAndFinish();
			break;
		case 103:
			// msg.obj must be a String or null; a null or empty message falls back to 商品发布失败.
			String error = (String) msg.obj;
			AppUtils.showToast(error == null || "".equals(error) ? "商品发布失败" : error);
			break;
		default:
			break;
		}
	}
}

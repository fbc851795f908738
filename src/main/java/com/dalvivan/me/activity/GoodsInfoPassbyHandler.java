/*
 * Same dispatch as GoodsInfoHandler, but for GoodsInfoPassby, whose request asks for the goods of
 * that screen's userId.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 100 requests the given user's goods page, 102 shows it, 103 refreshes the existing adapter.
 */
class GoodsInfoPassbyHandler extends Handler {
	final GoodsInfoPassby activity;

	GoodsInfoPassbyHandler(GoodsInfoPassby activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				// userId is read when message 100 is handled, not when it was posted, so it must
				// be set before then.
				activity.requestGoodsByUser(activity.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			activity.updateGoodsList();
			break;
		case 103:
			// goodsAdapter must already exist; 103 redraws its current data without a new request.
			activity.goodsAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}

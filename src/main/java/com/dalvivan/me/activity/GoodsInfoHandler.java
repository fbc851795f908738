/*
 * Runs GoodsInfoActivity's steps on the handler's thread: 100 calls requestGoods, 102 calls
 * updateGoodsList and 103 calls notifyDataSetChanged on goodsAdapter.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 100 requests the goods page, 102 shows it, 103 refreshes the existing adapter.
 */
class GoodsInfoHandler extends Handler {
	final GoodsInfoActivity activity;

	GoodsInfoHandler(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				activity.requestGoods();
			} catch (Exception e) {
				// A failing request is only printed; the list stays as it was.
				e.printStackTrace();
			}
			break;
		case 102:
			activity.updateGoodsList();
			break;
		case 103:
			// goodsAdapter must already exist; 103 only redraws the adapter's current data and
			// fetches nothing.
			activity.goodsAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}

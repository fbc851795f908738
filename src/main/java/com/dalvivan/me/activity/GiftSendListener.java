/*
 * Send button of the gift popup. It reads the count from tv_pop_count in the open popup,
 * multiplies it by the unit price, and passes the gift type and total to
 * GiftSendingActivity.sendGift with the current giftItem.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * 赠送：价值 = 单价 × 弹窗中的数量
 */
class GiftSendListener implements View.OnClickListener {
	final GiftSendingActivity activity;
	private final int type;
	private final int price;

	GiftSendListener(GiftSendingActivity activity, int type, int price) {
		this.activity = activity;
		this.type = type;
		this.price = price;
	}

	@Override
	public void onClick(View v) {
		// popupWindow must still be set here, since the count is read from its content view.
		TextView countView = (TextView) activity.popupWindow.getContentView().findViewById(R.id.tv_pop_count);
		int count = Integer.parseInt(countView.getText().toString());
		activity.sendGift(activity.giftItem, String.valueOf(type), String.valueOf(price * count));
	}
}

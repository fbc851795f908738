package com.dalvivan.me.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 礼物数量加一，价值随之更新
 */
class GiftPlusListener implements View.OnClickListener {
	final GiftSendingActivity activity;
	private final TextView countView, valueView;
	private final int price;
	private final String unit;

	GiftPlusListener(GiftSendingActivity activity, TextView countView, TextView valueView, int price, String unit) {
		this.activity = activity;
		this.countView = countView;
		this.valueView = valueView;
		this.price = price;
		this.unit = unit;
	}

	@Override
	public void onClick(View v) {
		int count = Integer.parseInt(countView.getText().toString()) + 1;
		countView.setText(String.valueOf(count));
		valueView.setText("价值：" + price * count + unit);
	}
}

package com.dalvivan.me.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 礼物数量减一（最少1个），价值随之更新
 */
class GiftMinusListener implements View.OnClickListener {
	final GiftSendingActivity activity;
	private final TextView countView, valueView;
	private final int price;
	private final String unit;

	GiftMinusListener(GiftSendingActivity activity, TextView countView, TextView valueView, int price, String unit) {
		this.activity = activity;
		this.countView = countView;
		this.valueView = valueView;
		this.price = price;
		this.unit = unit;
	}

	@Override
	public void onClick(View v) {
		int count = Integer.parseInt(countView.getText().toString());
		if (count > 1) {
			count--;
			countView.setText(String.valueOf(count));
			valueView.setText("价值：" + price * count + unit);
		}
	}
}

/*
 * Gift count click logic for both directions. It adds step to the number shown in countView and
 * writes the result back, with a value of price × count followed by unit, only when the result is
 * at least 1. The default step is -1; GiftPlusListener passes 1.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 礼物数量减一（最少1个），价值随之更新；GiftPlusListener 以 step=1 加一
 */
class GiftMinusListener implements View.OnClickListener {
	final GiftSendingActivity activity;
	private final TextView countView, valueView;
	private final int price;
	private final String unit;
	private final int step;

	GiftMinusListener(GiftSendingActivity activity, TextView countView, TextView valueView, int price, String unit) {
		this(activity, countView, valueView, price, unit, -1);
	}

	GiftMinusListener(GiftSendingActivity activity, TextView countView, TextView valueView, int price, String unit, int step) {
		this.activity = activity;
		this.countView = countView;
		this.valueView = valueView;
		this.price = price;
		this.unit = unit;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		// The count text must parse as an integer. "3" with step -1 gives 2 and, at price 10,
		// "价值：20" plus unit; "1" gives 0, which is rejected, leaving both views unchanged.
		int count = Integer.parseInt(countView.getText().toString()) + step;
		if (count >= 1) {
			countView.setText(String.valueOf(count));
			valueView.setText("价值：" + price * count + unit);
		}
	}
}

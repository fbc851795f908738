/*
 * Reuses GiftMinusListener with step 1, so each click adds one to the count and updates the value.
 */
package com.dalvivan.me.activity;

import android.widget.TextView;

/**
 * 礼物数量加一，价值随之更新
 */
class GiftPlusListener extends GiftMinusListener {

	GiftPlusListener(GiftSendingActivity activity, TextView countView, TextView valueView, int price, String unit) {
		super(activity, countView, valueView, price, unit, 1);
	}
}

/*
 * Click listener of the pay button; it calls the static TestActivity1.pay with the activity it was
 * built for.
 */
package com.welsalia.plugin.activity;

import android.view.View;

/**
 * 支付按钮：签名下单并打开支付页面
 */
class PayClickListener implements View.OnClickListener {
	final TestActivity1 activity;

	PayClickListener(TestActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TestActivity1.pay(activity);
	}
}

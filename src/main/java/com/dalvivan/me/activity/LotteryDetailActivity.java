/*
 * A static rules page. Clicks close it with a slide-back animation, and only the back icon has the
 * click listener.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalvivan.me.R;

/**
 * 抽奖详情（规则说明）
 */
public class LotteryDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_detail);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}

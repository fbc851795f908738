/*
 * Shows a RankingFragment in relative_center below a title bar that gets a PendpayTouchListener.
 * Back, whether from the iv_back click or the back key, finishes the activity with a slide
 * transition.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.my.pulltorefresh.anchor.RankingFragment;
import com.dalvivan.me.R;

public class PendpayActivity extends FragmentActivity implements OnClickListener {

	Fragment contentFragment;
	RelativeLayout titleBar;// 标题栏

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.layout_pendpay);
		initViews();
		// A new fragment is created on every onCreate, recreation included.
		contentFragment = new RankingFragment();
		showFragment();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.relative_title_bar);
		titleBar.setOnTouchListener(new PendpayTouchListener(this));
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		default:
			break;
		}

	}

	/**
	 * 加载fragment
	 */
	private void showFragment() {
		// replace removes whatever the container holds, so a fragment restored after recreation is
		// swapped for the new one rather than stacked under it. commitAllowingStateLoss lets the
		// commit go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.relative_center, contentFragment).commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private PopupWindow popupWindow = null;

}

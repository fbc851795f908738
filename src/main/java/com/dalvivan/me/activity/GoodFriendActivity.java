/*
 * Hosts the friends management fragment in a title-less screen. The screen closes with the same
 * slide-out animation from both the back button and the hardware back key. onCreate sets the title
 * bar's touch listener, then places a new FriendsMainFragment into the centre container.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.friends.FriendsMainFragment;

/**
 * 好友管理
 */
public class GoodFriendActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	RelativeLayout titleBar;
	Fragment friendFragment;
	private PopupWindow popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView; calling it afterwards makes the platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_goodfriend);
		initViews();
		friendFragment = new FriendsMainFragment();
		showFragment();
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.relative_title_bar);
		titleBar.setOnTouchListener(new TitleBarTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示fragment
	 */
	private void showFragment() {
		android.support.v4.app.FragmentTransaction ftt = getSupportFragmentManager()
				.beginTransaction();
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved. The cost is that the change is not kept in that saved state.
		ftt.replace(R.id.relative_center, friendFragment).commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

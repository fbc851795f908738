/*
 * Hosts GroupListFragment in the relative_center container, with a back control and a control that
 * opens GroupCreateActivity. Back presses finish the screen with a slide-out animation.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.friends.GroupListFragment;

public class GroupActivity extends FragmentActivity implements OnClickListener {
	Fragment currentFragment;
	TextView tvChoose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_group);
		initViews();

		// A fresh fragment replaces the container on every onCreate, including after the activity
		// is recreated.
		currentFragment = new GroupListFragment();
		showFragment();
	}

	private void initViews() {
		tvChoose = (TextView) this.findViewById(R.id.tv_choose);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_choose:
			Intent x = new Intent(this,GroupCreateActivity.class);
			startActivity(x);
			
			// These slide directions mirror the ones used when leaving, so moving forward and
			// going back animate in opposite directions.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * commitAllowingStateLoss lets the replace go through even after state has been saved. In that
	 * case the transaction is not part of the saved state.
	 */
	private void showFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.relative_center, currentFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled here: finish with the slide-out animation, and return true to consume
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Hosts an EntrantsFragment built from the fixed argument "160", the stored user id and an item id
 * passed as a string extra. The only interaction here is the back view, which closes the screen
 * with a slide animation.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.my.pulltorefresh.anchor.EntrantsFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.PrefUtils;

public class EntrantsDetail extends FragmentActivity implements View.OnClickListener{

	String itemId = "";
	
	Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entrantsdetail);
		AppExitManager.getInstance().addActivity(this);
		initData();
	}

	private void initData() {
		
		// getStringExtra returns null when the extra is absent, and that null is passed on to the
		// fragment as the item id.
		itemId = getIntent().getStringExtra("item");

		fragment = EntrantsFragment.newInstance("160", PrefUtils.getString("userid"), itemId);
		
		showFragment();
	}

	/**
	 * replace keeps a single fragment in the container; commitAllowingStateLoss does not throw if
	 * state was already saved.
	 */
	private void showFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.relative_center_homepage, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}

	}
}

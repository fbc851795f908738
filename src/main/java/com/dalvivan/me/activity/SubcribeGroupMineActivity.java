/*
 * Screen that tints the status bar and shows one fragment built by FragmentFactory for the stored
 * user id. onCreate builds the fragment, then showFragment places it in R.id.relative_center; the
 * back key and the back button both finish with a slide-out transition.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.my.pulltorefresh.fragment.FragmentFactory;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.CommonUtils;
import com.dalvivan.me.utils.PrefUtils;

public class SubcribeGroupMineActivity extends FragmentActivity {

	Fragment contentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_subcribe_mine);
		CommonUtils.setTranslucentStatus(this, true);
		CommonUtils.setStatusBarColor(this, getResources().getColor(R.color.color_main_title));
		
		initViews();
		
		// The fragment gets the stored userid preference; the last three arguments are passed
		// empty.
		contentFragment = FragmentFactory.createFragment("315", PrefUtils.getString("userid"), "", "", "");
		
		showFragment();

	}
	
	private void initViews() {

	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
		}
	}
	
	private void showFragment(){
		// commitAllowingStateLoss lets the replace go through instead of throwing if the state was
		// already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.relative_center, contentFragment).commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only back key-down is consumed; every other key goes to the default handling.
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}

		return handle;
	}

}

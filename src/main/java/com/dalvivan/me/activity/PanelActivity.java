/*
 * Shows a user list for one item. The "item" extra and "314" go into a UserListFragment shown in
 * relative_center as tab 0. The activity registers itself as the fragment's callback, and each
 * onValue call writes the received text into the title, inside parentheses. Of the views found
 * here, only the back button gets this activity as its click listener.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.anchor.UserListFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.listener.OnValueListener;

public class PanelActivity extends FragmentActivity implements OnClickListener, OnValueListener {

	Context context;
	ImageView backButton;
	Fragment currentFragment;

	UserListFragment subscribeFragment;

	String itemName = "";
	int currentIndex = -1;
	int tabIndex = 0;
	Fragment foundFragment = null;

	@Override
	protected void onCreate(Bundle arg0) {
		context = this;
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panel_subcribe);

		initViews();

		// Any failure in this block, including an "item" extra that is not a String, is printed.
		// The list then stays unshown and has no callback.
		try {
			itemName = (String) getIntent().getSerializableExtra("item");

			subscribeFragment = UserListFragment.newInstance("314", itemName, "", "", "");
			switchFragment(subscribeFragment, tabIndex);
			// After the switch, currentFragment is either the new fragment or the one restored
			// under "viewid0", so the callback goes to whichever is shown.
			subscribeFragment = (UserListFragment) currentFragment;
			// The commit above is scheduled, not run, so a new fragment gets its callback before it
			// attaches.
			subscribeFragment.setCallback(this);
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

	}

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
	 * Runs only once here, for tab 0. It adds the passed fragment unless the manager already holds
	 * one tagged "viewid0", which it reattaches instead.
	 */
	private void switchFragment(Fragment fragment, int index) {
		if (currentIndex != index) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();

			foundFragment = manager.findFragmentByTag("viewid" + index);

			if (currentFragment != null) {
				transaction.detach(currentFragment);
			}
			currentIndex = index;

			if (foundFragment != null) {

				transaction.attach(foundFragment);
				currentFragment = foundFragment;

			} else {
				currentFragment = fragment;
				transaction.add(R.id.relative_center, currentFragment, "viewid" + index);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onValue(String text) {
		((TextView) findViewById(R.id.tv_main_title)).setText("订阅名单(" + text + ")");
	}
}

/*
 * Shows the nearby layout on top of ActivityNoTitle and keeps a reference to its relative_center
 * container; nothing is placed in that container here.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;

public class NearbyActiviyActivity extends ActivityNoTitle{
	
	RelativeLayout centerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby);
		initViews();
	}
	private void initViews() {
		centerLayout = (RelativeLayout) findViewById(R.id.relative_center);
	}
}

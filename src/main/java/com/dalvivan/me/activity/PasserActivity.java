/*
 * Shows the passer layout on top of ActivityNoTitle, registers itself with AppExitManager and
 * keeps a reference to its relative_center_passer container.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.baseactivity.ActivityNoTitle;

public class PasserActivity extends ActivityNoTitle{
	
	RelativeLayout centerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_passer);
		AppExitManager.getInstance().addActivity(this);
		initViews();
	}
	private void initViews() {
		centerLayout = (RelativeLayout) findViewById(R.id.relative_center_passer);
	}
}

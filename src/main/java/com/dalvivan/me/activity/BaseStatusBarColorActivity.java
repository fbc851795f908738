/*
 * Activity base that, in onCreate, tints the status bar with the main title color, so subclasses
 * calling super.onCreate get it too.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.CommonUtils;

public class BaseStatusBarColorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.setStatusBarColor(this, getResources().getColor(R.color.color_main_title));
	}
	
	

}

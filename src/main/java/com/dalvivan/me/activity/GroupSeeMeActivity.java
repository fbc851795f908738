/*
 * Title-less activity that only shows the group_seeme layout.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dalvivan.me.R;

public class GroupSeeMeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_seeme);

	}
}

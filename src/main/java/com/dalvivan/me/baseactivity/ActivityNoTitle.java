package com.dalvivan.me.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 无标题栏的基础 Activity: the screens draw their own title bar.
 */
public class ActivityNoTitle extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}

/*
 * Shows the add-contact layout without a title bar and does nothing beyond inflating that layout.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dalvivan.me.R;

public class AddWechatActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_contact);
	}

}

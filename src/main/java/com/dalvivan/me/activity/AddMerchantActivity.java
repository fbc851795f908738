/*
 * Shows layout_add_merchant in a window without a title bar, requesting that feature before
 * setContentView as Android requires, and adds no other behavior.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dalvivan.me.R;

/**添加商家
 * */
public class AddMerchantActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_merchant);
	}


}

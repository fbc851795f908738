/*
 * Shows the group_friends layout without a title bar, with the feature requested before
 * setContentView as Android requires.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dalvivan.me.R;

public class GroupFriendsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_friends);
						
	}

}

/*
 * Hosts a friend-list fragment for adding friends to a group. It reads the groupId and a
 * comma-separated userIds string from the intent extras and passes both to FriendListFragment in
 * the center container.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.friends.FriendListFragment;

public class GroupPickFriendsMeActivity extends FragmentActivity implements
		View.OnClickListener {
	String groupId="";
	String[] userIds;
	Fragment fragment;

	String logTag="GroupPickFriendsMeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_mypublication);

		setupFragment();
	}

	private void setupFragment() {
		((TextView) findViewById(R.id.tv_main_title)).setText("添加好友");

		// With no extras, or no groupId, the method returns and no fragment is shown.
		if(getIntent().getExtras()==null){
			return;
		}
		if(getIntent().getExtras().getString("groupId")==null){
			return;
		}
		groupId=getIntent().getExtras().getString("groupId");
		// A missing or empty userIds extra leaves userIds null. "a,b" becomes the array ["a","b"].
		if(getIntent().getExtras().getString("userIds")!=null&&!"".equals(getIntent().getExtras().getString("userIds"))){
			userIds=getIntent().getExtras().getString("userIds").split(",");
		
		Logger.log(logTag, "userIds==null:"+(userIds==null));
		if(userIds!=null){
			for(int i=0;i<userIds.length;i++){
				Logger.log(logTag, "userIds:"+i+":"+userIds[i]);
			}
		}
		}
		Logger.log(logTag, "userIds==null:"+(userIds==null));
		// 好友列表
		fragment = new FriendListFragment(groupId,userIds);
		showFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}

	private void showFragment() {
		// commitAllowingStateLoss lets the replace go through even after the activity's state has
		// been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.relative_center, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-out animation as the iv_back click.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

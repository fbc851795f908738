/*
 * Group settings screen that binds its option rows. Clicks are handled in onClick: back closes
 * with a slide animation, and the tips row opens GroupMessageTipsSetActivity.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;

public class GroupSetActivity extends ActivityNoTitle implements View.OnClickListener {

	LinearLayout tipsLayout;
	LinearLayout levelLayout;
	LinearLayout newMembersLayout;
	LinearLayout prosecutionLayout;
	TextView exitGroupText;
	TextView statusText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_set);
		initViews();
	}

	/**
	 * Only looks up the views. No click listener is attached here.
	 */
	private void initViews() {
		statusText=(TextView)findViewById(R.id.tv_status);
		tipsLayout=(LinearLayout)findViewById(R.id.linear_group_set_tips);
		levelLayout=(LinearLayout)findViewById(R.id.linear_group_set_level);
		newMembersLayout=(LinearLayout)findViewById(R.id.linear_group_set_new_members);
		prosecutionLayout=(LinearLayout)findViewById(R.id.linear_group_set_prosecution);
		exitGroupText=(TextView)findViewById(R.id.tv_group_exit_group);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.linear_group_set_tips:
			// Slides the new screen in from the right, the reverse of the back animation.
			startActivity(new Intent(this, GroupMessageTipsSetActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

}

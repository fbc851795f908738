/*
 * Screen with a radio group for group message settings; a change only shows a toast with the
 * checked id.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;

public class GroupMessageTipsSetActivity extends ActivityNoTitle implements RadioGroup.OnCheckedChangeListener {

	RadioGroup messageRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_message_set);
		initViews();
	}

	private void initViews() {
		messageRadioGroup = (RadioGroup) findViewById(R.id.rg_all);
		messageRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The switch below has only a default case, so no setting is stored.
		Toast.makeText(this, "群消息设置" + checkedId, 2000).show();
		switch (checkedId) {
		default:
			break;
		}
	}

}

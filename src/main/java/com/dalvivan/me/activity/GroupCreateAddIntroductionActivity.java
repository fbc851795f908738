/*
 * Collects the group introduction and passes the draft on. The LocationItem arriving as the "item"
 * extra already carries the name from the title screen. It gets the introduction set and is
 * forwarded to GroupCreateAddAddressActivity. Taps on the title bar, the background image and the
 * create-show text toggle the soft keyboard for the input.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.AppUtils;

/**
 * 编写群简介
 * 建群
 *
 */
public class GroupCreateAddIntroductionActivity extends ActivityNoTitle implements OnClickListener{
	
	TextView nextStepView;
	EditText introductionEdit;
	RelativeLayout titleBar;
	ImageView messageBackground;
	TextView createShowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_create_next_step2);
		initViews();
	}

	private void initViews() {
		nextStepView = (TextView) findViewById(R.id.tv_next_step);
		introductionEdit = (EditText) findViewById(R.id.et_introduction);
		titleBar = (RelativeLayout) findViewById(R.id.rela_title_bar);
		messageBackground = (ImageView) findViewById(R.id.iv_leave_a_message_bg);
		createShowView = (TextView) findViewById(R.id.tv_create_show);
		titleBar.setOnClickListener(this);
		messageBackground.setOnClickListener(this);
		createShowView.setOnClickListener(this);
 	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				AppUtils.toggleKeyboard(this,introductionEdit,true);
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
			case R.id.tv_create_show:
			case R.id.rela_title_bar:
			case R.id.iv_leave_a_message_bg:
				AppUtils.toggleKeyboard(this,introductionEdit,true);
				break;
	        case R.id.tv_next_step:
	        	// Empty input gets its own prompt before the length rule is checked.
	        	if(introductionEdit.getText() ==null || "".equals(introductionEdit.getText().toString()))
	        		AppUtils.showToast("请输入群简介!");
	        	else{
	        		// Needs at least 15 chars by String.length, where each Chinese character
	        		// counts as one. For example, 14 characters show the 15-character prompt and
	        		// 15 characters proceed.
	        		if(introductionEdit.getText().toString().length()>=15){
	        			Intent creategroupintent = new Intent(GroupCreateAddIntroductionActivity.this,GroupCreateAddAddressActivity.class);
	 		        	// Reuses the item received from the title screen, so the name set there
	 		        	// travels on with the introduction.
	 		        	LocationItem itemlocationitem = (LocationItem) getIntent().getExtras().getSerializable("item");
	 		        	itemlocationitem.introduction = introductionEdit.getText().toString();
	 		        	creategroupintent.putExtra("item", itemlocationitem);
	 		        	startActivity(creategroupintent);
	 		        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	        		}else
	        			AppUtils.showToast("群简介15字以上");
	        	}
				break;
	        	
					

		}

	}
	   /** 手机keydown响应函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Starts the create-group chain by collecting the group name. A non-empty name goes into a new
 * LocationItem, which is sent as the "item" extra to GroupCreateAddIntroductionActivity; the later
 * screens read and extend that item. Taps on the title bar, background image and create-show text
 * toggle the keyboard. The back tap and the Back key both finish with a reverse slide.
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
 * 点击建群，编写群名称，群简介
 * 建群
 *
 */
public class GroupCreateAddTitleActivity extends ActivityNoTitle implements OnClickListener{
	
	TextView nextStepView;
	EditText nameEdit;
	RelativeLayout titleBar;
	ImageView messageBackground;
	TextView createShowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_create_next_step);
		initViews();
	}

	private void initViews() {
		nextStepView = (TextView) findViewById(R.id.tv_next_step);
		nameEdit = (EditText) findViewById(R.id.et_name);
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
				AppUtils.toggleKeyboard(this,nameEdit,true);
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
			case R.id.tv_create_show:
			case R.id.rela_title_bar:
			case R.id.iv_leave_a_message_bg:
				AppUtils.toggleKeyboard(this,nameEdit,true);
				break;
	        case R.id.tv_next_step:
	        	// Only an exactly empty string is rejected, so a name made only of spaces passes.
	        	if(nameEdit.getText() ==null || "".equals(nameEdit.getText().toString())){
	        		AppUtils.showToast("请输入群名称!");
	        	}
	        	else{
	        		Intent creategroupintent = new Intent(GroupCreateAddTitleActivity.this,GroupCreateAddIntroductionActivity.class);
		        	// A new item is created here, so each pass through this screen starts a fresh
		        	// draft with only the name set. Later screens fill the introduction, address
		        	// and type.
		        	LocationItem itemlocationitem = new LocationItem();
		        	itemlocationitem.name = nameEdit.getText().toString();
		        	creategroupintent.putExtra("item", itemlocationitem);
		        	startActivity(creategroupintent);
		        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	        	}
				break;

	        	
					

		}

	}
	   /** 手机keydown响应函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is consumed after finishing. Unlike the back tap, it does not toggle the
        // keyboard first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

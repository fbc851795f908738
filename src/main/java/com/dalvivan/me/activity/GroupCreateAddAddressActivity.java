/*
 * Lets the user pick an address type for the new group and a place, then passes the group draft
 * on. Tapping the choose-place label reads the LocationItem from the "item" extra and stamps it
 * with the current type. It then starts GroupCreateChooseCommunityActivity for a result.
 * onActivityResult puts the returned address into that label and shows the next-step button. Next
 * step reads the item again, copies the label text and the type into it, and starts
 * GroupCreateSendApplyActivity. The type string is the state shared between the three type buttons
 * and both forward actions.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.AppUtils;

/**
 * 选择地址页面
 * 建群
 *
 */
public class GroupCreateAddAddressActivity extends ActivityNoTitle implements OnClickListener{
	
	TextView nextStepView;
	TextView addressType1View,addressType2View,addressType3View;
	TextView chooseAddressView;//选择小区
	/**
	 * Type sent to the place chooser and to the next screen. It stays 小区 until another type button
	 * is tapped.
	 */
	String addressType = "小区";//小区类型
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_create_next_step1);
		initViews();
	}

	private void initViews() {
		nextStepView = (TextView) findViewById(R.id.tv_next_step);
		addressType1View = (TextView) findViewById(R.id.tv_address_type1);
		addressType2View = (TextView) findViewById(R.id.tv_address_type2);
		addressType3View = (TextView) findViewById(R.id.tv_address_type3);
		chooseAddressView = (TextView) findViewById(R.id.tv_choose_address);
 	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
	        case R.id.tv_next_step:
	        	Intent creategroupintent = new Intent(GroupCreateAddAddressActivity.this,GroupCreateSendApplyActivity.class);
	        	LocationItem itemlocationitem = (LocationItem) getIntent().getExtras().getSerializable("item");
	        	// The address is taken from the label text, so it is whatever onActivityResult
	        	// last wrote there.
	        	itemlocationitem.address = chooseAddressView.getText().toString();
	        	itemlocationitem.addressType = addressType;
	        	creategroupintent.putExtra("item", itemlocationitem);
	        	startActivity(creategroupintent);
	        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
	 
	        // Each type button paints itself in the title color and the other two white, so
	        // exactly one looks selected, and records its matching type string.
	        case R.id.tv_address_type1://小区
	        	addressType1View.setBackgroundColor(getResources().getColor(R.color.color_main_title));
	        	addressType2View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType3View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType = "小区";
				break;
	        case R.id.tv_address_type2://商用楼
	        	addressType1View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType2View.setBackgroundColor(getResources().getColor(R.color.color_main_title));
	        	addressType3View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType = "商用楼";
				break;
	        case R.id.tv_address_type3://学校
	        	addressType1View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType2View.setBackgroundColor(getResources().getColor(R.color.white));
	        	addressType3View.setBackgroundColor(getResources().getColor(R.color.color_main_title));
	        	addressType = "学校";
				break;
	        	
	        case R.id.tv_choose_address://选择地点
	        	Intent chooseaddressintent = new Intent(GroupCreateAddAddressActivity.this,GroupCreateChooseCommunityActivity.class);
	        	LocationItem itemaddress = (LocationItem) getIntent().getExtras().getSerializable("item");
	        	// The chooser reads this type and uses it as the keyword of its first nearby
	        	// search.
	        	itemaddress.addressType = addressType;
	        	chooseaddressintent.putExtra("item", itemaddress);
	        	// Request code 1000 must match the check in onActivityResult, or the chosen
	        	// address is never shown.
	        	startActivityForResult(chooseaddressintent, 1000);
	        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
					

		}

	}
	   /** 手机keydown响应函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. It finishes with the reverse slide and returns
        // true, so the default Back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other code, such as a cancelled chooser, are ignored and leave the
		// label and button unchanged.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
			if(data != null && data.getStringExtra("address")!= null){
				chooseAddressView.setText(data.getStringExtra("address"));
				nextStepView.setVisibility(View.VISIBLE);
			}else{
				// An OK result without an address string asks the user to choose again, and the
				// next-step button is left as it was.
				AppUtils.showToast("暂无地址返回，请重新选择");
			}
			
		}
	}


}

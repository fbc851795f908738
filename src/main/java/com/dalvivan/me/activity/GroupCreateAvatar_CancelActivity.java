/*
 * Shows a pending group's avatar, address, name and introduction views with edit and cancel
 * actions. The edit tap only shows a toast. The cancel tap shows a toast and then a confirmation
 * dialog. That dialog's two buttons are wired to separate listener objects that each receive this
 * activity.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.utils.AppUtils;

/**
 * 创建群头像，编辑，取消，地址，群名称，简介
 * 建群
 *
 */
public class GroupCreateAvatar_CancelActivity extends ActivityNoTitle implements OnClickListener{

	String logTag = "GroupCreateAvatar_CancelActivity";
	TextView editView,onApplyingView,addressView,groupNameView,groupIntroductionView;
	ImageView avatarBgView,avatarIconView;
	RelativeLayout cancelCreateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_create_avatar_cancel);
		initViews();
	}

	private void initViews() {
		editView = (TextView) findViewById(R.id.tv_edit);
		onApplyingView = (TextView) findViewById(R.id.tv_on_applying);
		addressView = (TextView) findViewById(R.id.tv_address);
		groupNameView = (TextView) findViewById(R.id.tv_group_name);
		groupIntroductionView = (TextView) findViewById(R.id.tv_group_introduction);
		avatarBgView = (ImageView) findViewById(R.id.iv_avatar_cancel_bg);
		avatarIconView = (ImageView) findViewById(R.id.iv_avatar_cancel_icon);
		cancelCreateLayout = (RelativeLayout) findViewById(R.id.relative_cancel_create);
 	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.tv_edit:
				AppUtils.showToast("编辑");
				break;
			case R.id.relative_cancel_create:
				AppUtils.showToast("取消");
	        	// The title and message come from string resources. The negative button uses the
	        	// cancel string and the positive button the ensure string, each handled by its own
	        	// listener class.
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(R.string.tips);
	            builder.setMessage(R.string.tips_message);
	            builder.setNegativeButton(R.string.cancel, new GroupCreateAvatarCancelListener(this));
	            builder.setPositiveButton(R.string.ensure, new GroupCreateAvatarConfirmListener(this));
	            // A new dialog is built and shown on every cancel tap.
	            AlertDialog alert = builder.create();
	            alert.show();
				break;
					

		}

	}


}

/*
 * Settings screen whose logout item opens a bottom sheet dialog with logout, exit and cancel
 * buttons. The sheet's view is animated in on show. The one out animation is handed to the logout
 * and exit handlers and to the dismiss listener.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;

/**
 * 设置：修改密码，退出登录 / 退出程序（底部弹出的选择框）
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	/** 底部选择框的内容，弹出和关闭时播放动画 */
	View animatedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.layout_settings);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_change_pwd:
			startActivity(new Intent(this, ResetPwd2Activity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_logout:
			showLogoutSheet();
			break;
		default:
			break;
		}
	}

	private void showLogoutSheet() {
		// A new sheet view is inflated on every open and replaces animatedView, so the field
		// refers to the latest sheet.
		animatedView = LayoutInflater.from(this).inflate(R.layout.logout_actionsheet, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(animatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Bottom gravity plus MATCH_PARENT width docks the sheet full-width at the lower edge of
		// the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Animation out = AnimationUtils.loadAnimation(this, R.anim.dialog_anim_out);
		animatedView.findViewById(R.id.btn_logout).setOnClickListener(new SettingsLogoutClick(this, out, dialog));
		animatedView.findViewById(R.id.btn_exit).setOnClickListener(new SettingsExitClick(this, out, dialog));
		// Cancel only dismisses; the dismiss listener set below still runs, as it does for any
		// other way the dialog closes.
		animatedView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new SettingsDismissListener(this, out));
		dialog.show();
		// Started after show, so the view is attached when the in animation plays.
		animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_anim_in));
	}
}

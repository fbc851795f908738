/*
 * Routes the user at startup. When userid, user_key and secret are all stored and no reset extra
 * is present, it opens HomePageActivity and finishes before inflating any layout. Otherwise it
 * shows the login layout, whose two buttons open LoginMeActivity or RegistOneActivity. After a
 * reset it also shows a confirmation dialog that DialogDismissListener closes.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 启动页：登录或注册。已保存登录信息时直接进入首页；重置密码后(reset)提示用新密码登录
 */
public class LaunchActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		// reset overrides any stored credentials, so a reset launch always shows the login screen
		// even if old values remain.
		boolean reset = getIntent().getBooleanExtra("reset", false);
		// 退出登录和重置密码都会清空 userid/user_key/secret
		if (!reset && !TextUtils.isEmpty(PrefUtils.getString("userid")) && !TextUtils.isEmpty(PrefUtils.getString("user_key"))
				&& !TextUtils.isEmpty(PrefUtils.getString("secret"))) {
			startActivity(new Intent(this, HomePageActivity.class));
			finish();
			// Returning before setContentView means the login layout is never built on the fast
			// path.
			return;
		}
		setContentView(R.layout.login);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		if (reset) {
			showResetDialog();
		}
	}

	private void showResetDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.inflater_dialog_reset_success, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		view.findViewById(R.id.tv_confirm).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// This activity is not finished here, so pressing back on login or registration comes
			// back to it.
			startActivity(new Intent(this, LoginMeActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegistOneActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
}

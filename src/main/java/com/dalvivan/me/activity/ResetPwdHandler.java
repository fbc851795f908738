/*
 * Runs ResetPwdActivity's password-reset steps on the main thread, keyed by msg.what. 100 shows a
 * progress dialog, sends the new password and locks the save button. 102 finishes all activities,
 * logs out, blanks the stored credentials and opens LaunchActivity with reset set to true. 104
 * does exactly what 103 does, with the same default text.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * Same flow as ResetPwd2Handler. Code 103 dismisses the dialog, shows a toast and restores the
 * button.
 */
class ResetPwdHandler extends Handler {
	final ResetPwdActivity activity;
	ResetPwdHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			//show progress
			AppUtils.showProgressDialog(activity,"正在重置密码,请稍后！");
			try {
				// The save button is locked only after submitNewPassword returns; if it throws,
				// the button stays clickable.
				activity.submitNewPassword();
				//禁用按钮
				activity.saveText.setClickable(false);
				activity.saveText.setEnabled(false);
				activity.saveText.setBackgroundDrawable(null);
				activity.saveText.setBackgroundResource(R.drawable.button_corner_unclick);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			//dismiss progress
			AppUtils.dismissProgressDialog();
			//退出到重新登录页
			AppExitManager.getInstance().finishAll();//closeAllActivity
			/* 退出，清空token，
			 * finish掉重置密码页
			 */
			ShareApplication.getInstance().logout();
			// These keys are set to empty strings, not removed, after logout and before
			// LaunchActivity is started.
			PrefUtils.putString("userid", "");
			PrefUtils.putString("user_key", "");
			PrefUtils.putString("secret", "");
			Intent intent=new Intent(activity.context,LaunchActivity.class);
			intent.putExtra("reset", true);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			String reason = (String) msg.obj;
			// A null or empty obj falls back to the default reset-failure text.
			if((reason == null) || "".equals(reason)) {
				reason = "设置新密码失败，请稍后再试";
			}
			AppUtils.showToast(reason);
			//启用按钮
			activity.saveText.setClickable(true);
			activity.saveText.setEnabled(true);
			activity.saveText.setBackgroundDrawable(null);
			activity.saveText.setBackgroundResource(R.drawable.shape_cancel);
			break;
		case 104:
			AppUtils.dismissProgressDialog();
			String errMsg = (String) msg.obj;
			// Same null-or-empty fallback and button unlock as the 103 case.
			if((errMsg == null) || "".equals(errMsg)) {
				errMsg = "设置新密码失败，请稍后再试";
			}
			AppUtils.showToast(errMsg);
			//启用按钮
			activity.saveText.setClickable(true);
			activity.saveText.setEnabled(true);
			activity.saveText.setBackgroundDrawable(null);
			activity.saveText.setBackgroundResource(R.drawable.shape_cancel);		
			break;
		}
	}
}

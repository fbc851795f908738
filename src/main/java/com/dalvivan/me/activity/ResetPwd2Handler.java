/*
 * Drives ResetPwd2Activity's password reset on the main thread, keyed by msg.what. 100 shows a
 * progress dialog, sends the new password and locks the save button. 103 and 104 close the dialog,
 * toast the reason or a default text and unlock the button. 102 ends the session and opens
 * LaunchActivity.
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

class ResetPwd2Handler extends Handler {
	final ResetPwd2Activity activity;
	ResetPwd2Handler(ResetPwd2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			//show progress
			AppUtils.showProgressDialog(activity,"正在重置密码,请稍后！");
			try {
				// The save button is locked only if submitNewPassword returns without throwing.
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
		case 104:
			AppUtils.dismissProgressDialog();
			String reason = (String) msg.obj;
			// A null or empty reason falls back to the default text, so the toast never shows an
			// empty message.
			if((reason == null) || "".equals(reason)) {
				reason = "未能成功修改密码，请稍后再试";
			}
			AppUtils.showToast(reason);
			//启用按钮
			activity.saveText.setClickable(true);
			activity.saveText.setEnabled(true);
			activity.saveText.setBackgroundDrawable(null);
			activity.saveText.setBackgroundResource(R.drawable.shape_cancel);
			break;
		case 102:
			//dismiss progress
			AppUtils.dismissProgressDialog();
			//退出到重新登录页
			//closeAllActivity
			AppExitManager.getInstance().finishAll();
			/* 退出，清空token，
			 * finish掉重置密码页
			 */
			ShareApplication.getInstance().logout();
			PrefUtils.putString("userid", "");
			PrefUtils.putString("user_key", "");
			PrefUtils.putString("secret", "");
			Intent intent=new Intent(activity.context,LaunchActivity.class);
			intent.putExtra("reset", true);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 103:
			//dismiss progress
			AppUtils.dismissProgressDialog();
			String errMsg = (String) msg.obj;
			// Same fallback and default text as the 104 case, and the button is unlocked the same
			// way.
			if((errMsg == null) || "".equals(errMsg)) {
				errMsg = "未能成功修改密码，请稍后再试";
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

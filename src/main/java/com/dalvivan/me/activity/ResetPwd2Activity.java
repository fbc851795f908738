/*
 * Changes the password of the logged-in user, who enters the old password and the new one twice.
 * Tapping save checks the fields and sends what 100 to handler instead of posting directly.
 * submitNewPassword sends funid 279 with the stored userid, old and new password through
 * HttpPostUtils.postAsync, tagged with request code 100. onResponse turns the reply into handler
 * codes: 102 on success, 104 for flag "2", and 103 otherwise. onError also sends 103.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ResetPwd2Activity extends Activity implements View.OnClickListener,
		ResponseListener {
	Context context;
	EditText newPwdEdit;
	private EditText oldPwdEdit;
	private EditText pwdAgainEdit;
	TextView saveText;
	private TextView forgetPwdText;

	String phone = "";
	private String captcha = "";
	String extra = "";
	/**
	 * Takes what 100 when input is valid and 102/103/104 for results; obj holds the server msg,
	 * except for onError where it is null.
	 */
	Handler handler = new ResetPwd2Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 设置窗口风格
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 将该activity的实例加入到退出管理类的列表中
		AppExitManager.getInstance().addActivity(this);

		setContentView(R.layout.reset_pwd2);

		initViews();
		
		readIntent();
	}

	/**
	 * getStringExtra returns null for a missing extra, so these fields can become null and replace
	 * their "" defaults; the empty catch swallows any failure.
	 */
	private void readIntent() {
		try {
			Intent i = getIntent();
			captcha = i.getStringExtra("captcha");
			phone = i.getStringExtra("phone");
		} catch (Exception e) {
		}
	
	}

	/**
	 * The userid comes from preferences rather than the intent, so a login must have stored it
	 * first. A failing put is only logged, and the partial body is still sent.
	 */
	final void submitNewPassword() {
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "279");
			params.put("userId", PrefUtils.getString("userid"));
			params.put("password", oldPwdEdit.getText().toString());
			params.put("newpassword", newPwdEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("重置密码");
		// Request code 100 comes back as the flag in onResponse, which handles only that code.
		HttpPostUtils.postAsync(params.toString(), true, this, 100);
	}

	private void initViews() {
		newPwdEdit = (EditText) findViewById(R.id.et_pwd);
		oldPwdEdit = (EditText) findViewById(R.id.et_oldpwd);
		pwdAgainEdit = (EditText) findViewById(R.id.et_pwd_again);
		saveText = (TextView) findViewById(R.id.tv_save);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_password);

		forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置文字下划线
		forgetPwdText.getPaint().setAntiAlias(true);
		
		// Taps on this layout are handled by ResetPwd2ClickListener, not by onClick.
		findViewById(R.id.relative_hide_soft).setOnClickListener(
				new ResetPwd2ClickListener(this));
	}

	/**
	 * Checks in this order: old password, new password, repeat, then whether the two new entries
	 * match. A mismatch clears the repeat field and focuses it. For example, "abc" and "abd" fail,
	 * while "abc" twice passes.
	 */
	private boolean isInputValid() {
		boolean valid = false;
		if ((oldPwdEdit.getText() != null
				&& oldPwdEdit.getText().toString() != null && !""
					.equals(oldPwdEdit.getText().toString()))) {
			if (newPwdEdit.getText() != null
					&& newPwdEdit.getText().toString() != null
					&& !"".equals(newPwdEdit.getText().toString())) {
					if (pwdAgainEdit.getText() != null
							&& pwdAgainEdit.getText().toString() != null
							&& !"".equals(pwdAgainEdit.getText().toString())) {
						if (!pwdAgainEdit.getText().toString()
								.equals(newPwdEdit.getText().toString())) {
							AppUtils.showToast("两次密码不一样，请重新输入!");
							pwdAgainEdit.setText("");
							pwdAgainEdit.requestFocus();
						} else {
							valid = true;
						}
					} else {
						AppUtils.showToast("请再次输入新密码!");
						pwdAgainEdit.requestFocus();
					}
			} else {
				AppUtils.showToast("请输入新密码!");
				newPwdEdit.requestFocus();
			}
		} else {
			AppUtils.showToast("请输入旧密码!");
			oldPwdEdit.requestFocus();
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_forget_password: // 忘记密码
			startActivity(new Intent(this, ForgetPwdActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_save:
			AppUtils.toggleKeyboard(context, newPwdEdit, true);
			// Valid input is handed to handler as what 100; no request is sent from here.
			if(isInputValid()){
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the reverse slide, the same as the back button on screen.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}


	/**
	 * Handles only request code 100. Flag values map as success → 102, "2" → 104, anything else →
	 * 103, and msg becomes the message object. A null reply does nothing, and a parse failure
	 * shows a toast.
	 */
	@Override
	public void onResponse(int flag, String s) {
		try {
			if (s != null) {
				Logger.log("response =" + s);
				Logger.log("code =" + flag);

				switch (flag) {
				case 100:

					JSONObject jObj = new JSONObject(s);
					String msg = jObj.optString("msg", "");
					String error = jObj.optString("flag", "");

					if (AppConfig.successFlag.equals(error)) {
						Message msg2 = handler.obtainMessage();
						msg2.what = 102;
						msg2.obj = msg;
						handler.sendMessage(msg2);
					} else if (error.equals("2")) {
						JSONObject jObj1 = new JSONObject(s);
						String flag1 = jObj1.optString("msg", "未知类型错误");
						Message msg2 = handler.obtainMessage();
						msg2.what = 104;
						msg2.obj = flag1;
						handler.sendMessage(msg2);
					} else {
						JSONObject jObj1 = new JSONObject(s);
						String flag1 = jObj1.optString("msg", "未知类型错误");
						Message msg2 = handler.obtainMessage();
						msg2.what = 103;
						msg2.obj = flag1;
						handler.sendMessage(msg2);
					}
					break;
				}
			}
		} catch (Exception e) {
			AppUtils.showToast("数据解析异常!");
		}

		// Runs after every reply, including null replies and parse failures.
		RequestManager.getInstance(this).release();
	}
	@Override
	public void onError(int arg0, Exception arg1) {
		Message msg2 = handler.obtainMessage();
		msg2.what = 103;
		handler.sendMessage(msg2);
	}


}

/*
 * First step of password recovery: collects a phone number and an SMS verification code, then
 * opens ResetPwdActivity with both. The phone field is pre-filled from an intent extra or from a
 * stored RSA-encrypted value. Asking for a code starts a 60-second countdown on the button and
 * runs the network call on a worker thread. When the number matches the device's own line number,
 * the returned code is filled in and the next screen opens one second later through the handler;
 * otherwise the user types the code and presses next, which validates the fields first.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forget password activity
 * 
 *
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	
	EditText phoneInput;
	
	EditText captchaInput;
	
	private TextView getCaptchaButton;
	
	Context context;
	
	CaptchaTimer captchaTimer;
	
	/**
	 * Written on the worker thread in requestCaptcha and read on the UI thread when the captcha
	 * field is filled.
	 */
	String captchaCode;
	
	String savedPhone = "",
		
		   savedCode = "";
	
	/**
	 * Keeps the get-code button disabled while counting and shows the whole seconds left; e.g.
	 * 59,874 ms left shows "59秒" by integer division. onFinish relabels the button and enables it
	 * again.
	 */
	class CaptchaTimer extends CountDownTimer{
		
		public CaptchaTimer(long millisInFuture, long countDownInterval) {
			
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			getCaptchaButton.setText("重新获取验证码");
			getCaptchaButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCaptchaButton.setClickable(false);
			getCaptchaButton.setText(millisUntilFinished / 1000 + "秒");
		}
		
	}
	
	/**
	 * Receives messages from the worker thread: 2 shows the wrong-number toast, 3 does nothing,
	 * and 4 opens ResetPwdActivity with the current field values.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			
			case 2:
			
				AppUtils.showToast("您的手机号码有误！");
				
				break;

			case 3:
				
				break;
				
			case 4:
				
				startActivity(new Intent(ForgetPwdActivity.this,ResetPwdActivity.class)
				
						.putExtra("captcha", captchaInput.getText().toString())
						
						.putExtra("phone", phoneInput.getText().toString()));
				
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		context = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		AppExitManager.getInstance().addActivity(this);
		
		setContentView(R.layout.login_forget_pwd);
		
		initViews();
		
		fillPhone();
		
		// Built once with a 60,000 ms duration and 1,000 ms ticks, and started on each valid code
		// request.
		captchaTimer = new CaptchaTimer(60000,1000);
	}
	
	/**
	 * A non-empty "phone" extra wins. Otherwise a non-empty stored "phone" preference is
	 * decrypted, and if decryption fails the field is set to an empty string.
	 */
	private void fillPhone() {
		
		if(getIntent().getStringExtra("phone") != null && !"".equals(getIntent().getStringExtra("phone"))){
					
			phoneInput.setText(getIntent().getStringExtra("phone"));
					
		}else if(!"".equals(PrefUtils.getString("phone"))){
			
			String num = decryptPhone(PrefUtils.getString("phone"));
			
			Logger.log("phone:" + num);
			
			phoneInput.setText(num);
			
		}
	}
	
	private void initViews() {

		phoneInput = (EditText) findViewById(R.id.et_phone_num);
		
		captchaInput = (EditText) findViewById(R.id.et_captcha);
		
		getCaptchaButton = (TextView) findViewById(R.id.tv_get_captcha);
		
		// setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
		// switched back on in the next step.
		getCaptchaButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		getCaptchaButton.getPaint().setAntiAlias(true);
		
		// Taps on this area call toggleKeyboard for the phone field.
		findViewById(R.id.relative_hide_soft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppUtils.toggleKeyboard(context, phoneInput, true);
				
			}
		});
		
	}
	
	/**
	 * Loads an RSA private key from the app's assets, Base64-decodes the stored text, decrypts it
	 * and builds the string with the platform default charset. Any failure, including a missing
	 * asset, is logged and yields "", so callers never receive null.
	 */
	private String decryptPhone(String cipherText){
		
		String result = "";
		
		try {
			
			byte[] plainText;
			
			PrivateKey privateKey = RsaUtil
					
					.loadPrivateKey(getResources().getAssets().open("pkcs8_rsa_private_key.pem"));

			byte[] data = Base64Coder.decode(cipherText);

			plainText = RsaUtil.decrypt(data, privateKey);
			
			result = new String(plainText);

			Logger.log("phone:" + result);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		
			Logger.log("e.:" + e.getMessage());
			
			result = "";
		
		}
		
		return result;
			
	}
	
	/**
	 * Checks in order that the phone is present, that AppUtils.isMobileNumber accepts it, and that
	 * a captcha is present; the first failure shows its toast and returns false. The captcha is
	 * only checked for presence, not compared with captchaCode.
	 */
	private boolean validateInput(){
		
		boolean correctData = false;
		
		if(phoneInput.getText() == null 
				
		|| phoneInput.getText().toString() == null
					
		|| "".equals(phoneInput.getText().toString())){
					
			AppUtils.showToast("请输入注册时的手机号!");
				
		}else if(!AppUtils.isMobileNumber(phoneInput.getText().toString())){
				    
				AppUtils.showToast("请输入正确的手机号码!");
			  
		}else if(captchaInput.getText() == null 
				
		|| captchaInput.getText().toString() == null
					
		|| "".equals(captchaInput.getText().toString())){
					
			AppUtils.showToast("请输入短信验证码!");
				
		}else{
					
			correctData = true;
				    
		}
		
		return correctData;
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
	
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_next_step:
			
			// Hands the typed code on to ResetPwdActivity; this screen does not send the code
			// anywhere itself.
			if(validateInput()){
				
				startActivity(new Intent(ForgetPwdActivity.this,ResetPwdActivity.class)
				
				.putExtra("captcha", captchaInput.getText().toString())
				
				.putExtra("phone", phoneInput.getText().toString()));
			
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			
			}
			
			break;
		case R.id.tv_get_captcha:
			
			AppUtils.toggleKeyboard(context, phoneInput, true);
			
			// Same empty and format checks as validateInput, run before any countdown or request
			// starts.
			if(phoneInput.getText() == null 
					
			|| phoneInput.getText().toString() == null
						
			|| "".equals(phoneInput.getText().toString())){
						
				AppUtils.showToast("请输入正确的手机号码");
			
			}else if(!AppUtils.isMobileNumber(phoneInput.getText().toString())){
				
					AppUtils.showToast("请输入正确的手机号码");
					
			}else{
						
				// The timer starts before the request is sent, so the button stays locked even if
				// the request fails.
				captchaTimer.start();
				
				// The HTTP call runs on a new thread because Android does not allow network access
				// on the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						requestCaptcha(phoneInput.getText().toString());
						
					}
				}).start();
				
			}
			
			break;
			
		}
	}
	
	/**
	 * Posts the phone and type "1" to BASE_URL plus "PhoneRand", reads "logInrand" from the JSON
	 * reply into captchaCode, and returns the raw reply. It returns null after a malformed URL, an
	 * unparseable reply or an IO error. It runs on the worker thread, so view changes go through
	 * runOnUiThread or the handler.
	 */
	public String requestCaptcha(String phone) {

		String url = AppConfig.BASE_URL + "PhoneRand";
		
		String result = null;
		
		Logger.log(phone);

		try {
			
			HttpRequest request = new HttpRequest(new URL(url));
			
			request.addParam("phone", phone);
			
			request.addParam("type", "1");
			
			Logger.log(phone);
			
			Logger.log(url);

			result = request.execute();

			JSONObject jsonObject = new JSONObject(result);

			captchaCode = jsonObject.optString("logInrand", "");

			// The code is filled in only when the typed number equals the SIM's line number;
			// message 4 is delayed 1000 ms so the toast and progress dialog show before the next
			// screen opens.
			if(matchesLine1Number(phone)){
				
				runOnUiThread(new Runnable() {
					public void run() {
						captchaInput.setText(captchaCode);
					}
				});
				
				AppUtils.showToast("验证码已读取!");
				
				AppUtils.showProgressDialog(context, "正在跳转页面");
				
				Message message = handler.obtainMessage();
				
				message.what = 4;
				
				handler.sendMessageDelayed(message, 1000);
				
			}else{
				
				// A number that does not match the device posts message 2, which shows the
				// wrong-number toast.
				handler.sendEmptyMessage(2);
				
			}
			
			return result;
			
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
			
			Logger.log("MalformedURLException:" + e.getMessage());
		
		} catch (JSONException e) {
			
			e.printStackTrace();
			
			
		} catch (IOException e) {

			AppUtils.showToast("获取验证码超时");
			
			e.printStackTrace();
			
			Logger.log("IOException:" + e.getMessage());
		
		}

		return null;

	}
	
	/**
	 * getLine1Number can return null, or throw when the permission is missing; both cases give
	 * false, since phone.equals(null) is false and the exception is swallowed.
	 */
	private boolean matchesLine1Number(String phone){
		boolean result = false;
		try {
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String num = tm.getLine1Number();
			return phone.equals(num);
		} catch (Exception e) {
		}
		
		return result;
		
	}
	
	/**
	 * Consumes back on key down and finishes with the slide-out animation used by the back view;
	 * other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean checkBack;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			checkBack = true;
		} else {
			checkBack = super.onKeyDown(keyCode, event);
		}
		return checkBack;
	}

}

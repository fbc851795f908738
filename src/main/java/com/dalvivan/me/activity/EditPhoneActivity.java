/*
 * Lets the user set the phone number shown on their profile, optionally with a price, or clear it.
 * Any extras in the starting intent prefill the number, the price and the charge choice. Tapping
 * the captcha view checks the number, starts a one-second timer and asks the server for a code
 * under funid 500. Submitting checks the number, the code and, while isCharge is true, the price,
 * then sends funid 402 with every field; an empty number opens a confirmation dialog instead, and
 * clearPhone sends funid 402 with only an empty mobile.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.q;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPhoneActivity extends Activity implements OnClickListener {
	TextView captchaText;
	EditText phoneEdit, captchaEdit, moneyEdit;
	private RadioGroup chargeGroup;
	LinearLayout hideLayout;
	/**
	 * Starts true, so the price checks in onClick and isCharge "1" in submitPhone apply until the
	 * field changes.
	 */
	boolean isCharge = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.editphone);
		initViews();
		readIntent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for touches that no child view consumed, and passes true, the same flag used just
		// before a request is sent.
		AppUtils.toggleKeyboard(EditPhoneActivity.this, phoneEdit, true);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		captchaText = (TextView) findViewById(R.id.tv_captcha);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		chargeGroup = (RadioGroup) findViewById(R.id.rg_rg);
		hideLayout = (LinearLayout) findViewById(R.id.linear_hide);

	}

	private void readIntent() {
		// The listener is attached before the check calls below, so it also fires for the charge
		// choice restored from the intent.
		chargeGroup
				.setOnCheckedChangeListener(new PhoneChargeCheckedListener(this));
		Intent intent = getIntent();
		if (intent != null) {
			// Prefill runs only for a non-empty phone extra; otherwise the form starts blank and
			// the radio group stays as the layout sets it.
			if (intent.getStringExtra("phone") != null
					&& !"".equals(intent.getStringExtra("phone"))) {
				// Only the exact strings "true" and "false" pick a button; any other value, or a
				// missing extra, leaves the group unchanged.
				if ("true".equals(intent.getStringExtra("isChargePhone"))) {
					chargeGroup.check(R.id.rb_1);
					// A missing mobilePrice extra is null, which passes this test and is handed to
					// setText.
					if (!"".equals(intent.getStringExtra("mobilePrice"))) {
						moneyEdit.setText(intent.getStringExtra("mobilePrice"));
					}
				} else if ("false".equals(intent.getStringExtra("isChargePhone")))
					chargeGroup.check(R.id.rb_2);
				phoneEdit.setText(intent.getStringExtra("phone"));
				phoneEdit.setSelection(intent.getStringExtra("phone").length());
				phoneEdit.requestFocus();
			}
		}
	}

	/**
	 * A new Timer is made on each captcha request and cancelled in onDestroy; countdown goes back
	 * to 0 each time one starts.
	 */
	Timer timer;
	int countdown = 0;
	Handler handler = new CountdownHandler(this);

	private void showTipDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditPhoneActivity.this);
		View dialogView = LayoutInflater.from(EditPhoneActivity.this).inflate(
				R.layout.inflater_subcribe, null);
		TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView submit = (TextView) dialogView.findViewById(R.id.tv_subcribe);
		TextView exit = (TextView) dialogView.findViewById(R.id.tv_exit);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.tv_content);

		title.setText("温馨提示");
		contentText.setText("将手机号设置为空后，别人将不会看到你的手机号！");

		submit.setText("确定");
		exit.setText("返回");

		alertDialog.setView(dialogView);
		final AlertDialog dialog = alertDialog.create();

		submit.setOnClickListener(new ClearPhoneConfirmListener(this, dialog));
		exit.setOnClickListener(new DialogCancelClickListener(this, dialog));

		dialog.show();
		dialog.setOnDismissListener(new EditPhoneDismissListener(this));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_submit:
			// Accepts a positive whole number with no leading zero: "25" passes, while "0", "05"
			// and "2.5" fail.
			Pattern p = Pattern.compile("^[1-9]{1}[0-9]*$");
			// The checks run in order and stop at the first failure: an empty phone opens the
			// clear dialog rather than an error, then an empty code, then an empty or malformed
			// price (only while charging).
			if (phoneEdit.getText() == null
					|| "".equals(phoneEdit.getText().toString())) {
				phoneEdit.requestFocus();
				AppUtils.toggleKeyboard(EditPhoneActivity.this, phoneEdit,
						false);
				showTipDialog();
			} else if (captchaEdit.getText() == null
					|| "".equals(captchaEdit.getText().toString())) {
				AppUtils.showToast("请输入手机验证码");
				captchaEdit.requestFocus();
				AppUtils.toggleKeyboard(EditPhoneActivity.this, captchaEdit,
						false);
			} else if (isCharge
					&& (moneyEdit.getText() == null || "".equals(moneyEdit
							.getText().toString()))) {
				AppUtils.showToast("请为手机号码设置价格");
				moneyEdit.requestFocus();
				AppUtils.toggleKeyboard(EditPhoneActivity.this, moneyEdit,
						false);
			} else if (isCharge
					&& !p.matcher(moneyEdit.getText().toString()).matches()) {
				AppUtils.showToast("请设置正确的价格");
				moneyEdit.requestFocus();
				moneyEdit.setSelection(moneyEdit.getText().toString().length());
				AppUtils.toggleKeyboard(EditPhoneActivity.this, moneyEdit,
						false);
			} else {
				if (isCharge) {
					try {
						// The pattern allows any number of digits, so parsing guards the int
						// range: "3000000000" matches but is above 2147483647, throws, and gets
						// the same price error.
						Integer.parseInt(moneyEdit.getText().toString());
						AppUtils.toggleKeyboard(EditPhoneActivity.this,
								phoneEdit, true);
						ProgressDialogManager.showProgress(this, "正在设置手机号码...");
						submitPhone();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						AppUtils.showToast("请设置正确的价格");
						moneyEdit.requestFocus();
						moneyEdit.setSelection(moneyEdit.getText().toString()
								.length());
						AppUtils.toggleKeyboard(EditPhoneActivity.this,
								moneyEdit, false);
					}
				} else {
					AppUtils.toggleKeyboard(EditPhoneActivity.this, phoneEdit,
							true);
					ProgressDialogManager.showProgress(this, "正在设置手机号码...");
					submitPhone();
				}

			}
			break;
		case R.id.tv_captcha:
			// A code is requested only for a number that AppUtils.isPhoneNumber accepts.
			if (phoneEdit.getText() == null
					|| "".equals(phoneEdit.getText().toString())
					|| !AppUtils.isPhoneNumber(phoneEdit.getText()
							.toString())) {
				AppUtils.showToast("请输入正确的手机号码");
			} else {
				timer = new Timer();
				countdown = 0;
				// Runs CountdownTimerTask at once and then every 1000 ms; the captcha view is made
				// unclickable so it stops taking taps while this runs.
				timer.schedule(new CountdownTimerTask(this), 0, 1000);
				captchaText.setClickable(false);
				requestCaptcha();

			}
			break;
		}
	}

	private void submitPhone() {
		JSONObject datas = new JSONObject();
		try {
			datas.put("funid", "402");
			datas.put("mobile", phoneEdit.getText().toString());
			datas.put("verifyCode", captchaEdit.getText().toString());
			if (isCharge) {
				datas.put("isCharge", "1");
			} else {
				datas.put("isCharge", "0");
			}

			// price is sent in both modes; when isCharge is false it carries whatever the field
			// holds, which may be empty.
			datas.put("price", moneyEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("yy", "phone:" + datas.toString());
		HashMap<String, String> map = ApiRequest.buildParams(datas.toString(),
				false);
		q request = new q(1, AppConfig.SERVER_URL + "Yang",
				map, new PhoneResultListener(this),
				new PhoneErrorListener(this));
		ShareApplication.getInstance().addToRequestQueue(request,
				"402");
	}

	/**
	 * Uses the same funid 402 and tag as submitPhone but sends only an empty mobile, with no code,
	 * isCharge or price; its result goes to PhoneClearResultListener.
	 */
	final void clearPhone() {
		JSONObject datas = new JSONObject();
		try {
			datas.put("funid", "402");
			datas.put("mobile", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("yy", "phone:" + datas.toString());
		HashMap<String, String> map = ApiRequest.buildParams(datas.toString(),
				false);
		q request = new q(1, AppConfig.SERVER_URL + "Yang",
				map, new PhoneClearResultListener(this),
				new CaptchaErrorListener(this));
		ShareApplication.getInstance().addToRequestQueue(request,
				"402");
	}

	/**
	 * Asks for a code for the typed number with funid 500 and type 0; failures go to
	 * CaptchaErrorResetListener, not the listener clearPhone uses.
	 */
	private void requestCaptcha() {
		JSONObject datas = new JSONObject();
		try {
			datas.put("funid", "500");
			datas.put("type", "0");
			datas.put("mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("yy", "captcha:" + datas.toString());
		HashMap<String, String> map = ApiRequest.buildParams(datas.toString(),
				false);
		q request = new q(1, AppConfig.SERVER_URL + "Yang",
				map, new CaptchaResponseListener(this),
				new CaptchaErrorResetListener(this));
		ShareApplication.getInstance().addToRequestQueue(request,
				"500");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the scheduled countdown task from running after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}

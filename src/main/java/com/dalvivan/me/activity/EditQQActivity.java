/*
 * Lets the user set the QQ number shown on their profile, either free or with a price. Extras in
 * the starting intent prefill the number, the price and the charge choice. Submit checks the
 * number and, while isCharge is true, the price, then shows a progress dialog and sends funid 401
 * with qq, isCharge and price. There is no verification code here, and an empty number only shows
 * a toast.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditQQActivity extends Activity implements OnClickListener {
	EditText qqEdit, moneyEdit;
	private RadioGroup chargeGroup;
	LinearLayout hideLayout;
	/**
	 * Starts true, so the price checks apply until the field changes.
	 */
	boolean isCharge = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.editqq);
		initViews();
		readIntent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppUtils.toggleKeyboard(EditQQActivity.this, qqEdit, true);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		qqEdit = (EditText) findViewById(R.id.et_qq);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		chargeGroup = (RadioGroup) findViewById(R.id.rg_rg);
		hideLayout = (LinearLayout) findViewById(R.id.linear_hide);

	}

	private void readIntent() {
		// Attached before the check calls below, so it also fires for the choice read from the
		// intent.
		chargeGroup
				.setOnCheckedChangeListener(new QQChargeCheckedListener(this));
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("QQ") != null
					&& !"".equals(intent.getStringExtra("QQ"))) {
				// Only the exact strings "true" and "false" select a button; any other value
				// leaves the group as laid out.
				if ("true".equals(intent.getStringExtra("isChargeQQ"))) {
					chargeGroup.check(R.id.rb_1);
					if (!"".equals(intent.getStringExtra("qqPrice"))) {
						moneyEdit.setText(intent.getStringExtra("qqPrice"));
					}
				} else if ("false".equals(intent.getStringExtra("isChargeQQ")))
					chargeGroup.check(R.id.rb_2);
				qqEdit.setText(intent.getStringExtra("QQ"));
				qqEdit.setSelection(intent.getStringExtra("QQ").length());
				qqEdit.requestFocus();
			}
		}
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
			// Positive whole number with no leading zero: "10" passes, while "0" and "010" fail.
			Pattern p = Pattern.compile("^[1-9]{1}[0-9]*$");
			if (qqEdit.getText() == null
					|| "".equals(qqEdit.getText().toString())) {
				AppUtils.showToast("请输入QQ号码");
				qqEdit.requestFocus();
				AppUtils.toggleKeyboard(EditQQActivity.this, qqEdit, false);
			} else if (isCharge
					&& (moneyEdit.getText() == null || "".equals(moneyEdit
							.getText().toString()))) {
				AppUtils.showToast("请为QQ设置价格");
				moneyEdit.requestFocus();
			} else if (isCharge
					&& !p.matcher(moneyEdit.getText().toString()).matches()) {

				// These log lines trace why a price was rejected, including whether it was exactly
				// "0".
				Logger.log("yy", "isCharge:" + isCharge);
				Logger.log("yy",
						"0.equals:" + "0".equals(moneyEdit.getText().toString()));
				Logger.log("yy",
						"p.matcher:"
								+ p.matcher(moneyEdit.getText().toString())
										.matches());
				AppUtils.showToast("请设置正确的价格");
				moneyEdit.requestFocus();
				moneyEdit.setSelection(moneyEdit.getText().toString().length());
				AppUtils.toggleKeyboard(EditQQActivity.this, moneyEdit, false);
			} else {
				if (isCharge) {
					try {
						// Catches values the pattern allows but an int cannot hold, such as
						// "5000000000", which then takes the same price-error path.
						Integer.parseInt(moneyEdit.getText().toString());
						AppUtils.toggleKeyboard(EditQQActivity.this, qqEdit,
								true);
						ProgressDialogManager.showProgress(this, "正在设置QQ...");
						submitQQ();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Logger.log("yy", "NumberFormatException");
						AppUtils.showToast("请设置正确的价格");
						moneyEdit.requestFocus();
						moneyEdit.setSelection(moneyEdit.getText().toString()
								.length());
						AppUtils.toggleKeyboard(EditQQActivity.this, moneyEdit,
								false);
					}
				} else {
					AppUtils.toggleKeyboard(EditQQActivity.this, qqEdit, true);
					ProgressDialogManager.showProgress(this, "正在设置QQ...");
					submitQQ();
				}
			}
			break;
		}
	}

	private void submitQQ() {
		JSONObject datas = new JSONObject();
		try {
			datas.put("funid", "401");
			datas.put("qq", qqEdit.getText().toString());
			if (isCharge) {
				datas.put("isCharge", "1");
			} else {
				datas.put("isCharge", "0");
			}
			// price is sent even for a free number; it is then whatever the field holds.
			datas.put("price", moneyEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> map = ApiRequest.buildParams(datas.toString(),
				false);
		q request = new q(1, AppConfig.SERVER_URL + "Yang",
				map, new QQResultListener(this), new QQErrorListener(this));
		// Queued under tag "401", the same as the funid; the result goes to QQResultListener and
		// failures go to QQErrorListener.
		ShareApplication.getInstance().addToRequestQueue(request, "401");
	}

}

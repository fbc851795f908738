/*
 * Withdrawal screen for the user's commission balance. onCreate builds the views and posts message
 * 100 to a WithdrawHandler. requestBalance and submitWithdraw send JSON requests whose replies
 * come back through onResponse as request ids 0 and 1; these store fields and post further codes
 * to the same handler. refreshView shows either the first-time input form or the saved-account
 * layout. Both withdraw buttons validate first and post message 104 with account, name and amount
 * in a Bundle.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {
	Context context;
	String TAG = "WithdrawActivity";
	/**
	 * 返回按钮
	 */
	ImageView ivBack;
	/**
	 * 用户头像
	 */
	ImageView ivImg;
	/**
	 * 没有支付宝账号时显示内容
	 */
	LinearLayout llNotHasAli;
	/**
	 * 有支付宝账号时显示内容
	 */
	LinearLayout llHasAli;
	/**
	 * Payee name row, hidden along with the input form once an account is on file.
	 */
	LinearLayout llName;
	EditText etAccount;
	EditText etName;
	EditText etAmount;
	/**
	 * First-withdrawal button, checked by checkWithdrawInput.
	 */
	Button withdrawButton;
	/**
	 * Shown instead of withdrawButton when an account is on file, and checked only by
	 * checkAmountInput.
	 */
	Button withdrawAgainButton;
	/**
	 * 当前佣金文本
	 */
	TextView tvUseable;
	/**
	 * 支付宝账号文本
	 */
	TextView tvAccount;
	/**
	 * 温馨提示文本
	 */
	TextView tvReminder;
	/**
	 * 可提现金额文本
	 */
	TextView tvAmount;
	/**
	 * Amount string from the balance reply; it is parsed as an int in refreshView and both checks.
	 */
	String balance;
	/**
	 * An empty string means no account on file; refreshView needs this set by the balance reply
	 * before it runs.
	 */
	String aliAccount;
	String userImg;
	/**
	 * Also saved to PrefUtils, where the repeat-withdraw path reads it.
	 */
	String accName;
	/**
	 * 消息分发Handler
	 */
	Handler handler = new WithdrawHandler(this);

	/**
	 * The first message is posted after initViews so that handler work finds the views bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_withdraw);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		initViews();
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}

	/**
	 * llHasAli is bound to ll_account and llNotHasAli to ll_input; the back and both withdraw
	 * buttons all route to onClick.
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		llHasAli = (LinearLayout) findViewById(R.id.ll_account);
		llNotHasAli = (LinearLayout) findViewById(R.id.ll_input);
		llName = (LinearLayout) findViewById(R.id.ll_name);
		etAccount = (EditText) findViewById(R.id.et_account);
		etName = (EditText) findViewById(R.id.et_name);
		etAmount = (EditText) findViewById(R.id.et_amount);
		withdrawButton = (Button) findViewById(R.id.bt_withdraw);
		withdrawAgainButton = (Button) findViewById(R.id.bt_withdraw1);
		tvUseable = (TextView) findViewById(R.id.tv_useable);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvReminder = (TextView) findViewById(R.id.tv_reminder);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		ivBack.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		withdrawAgainButton.setOnClickListener(this);
	}

	/**
	 * Both withdraw paths send code 104 with keys aliAccount, accName and amount; the repeat path
	 * takes the account from tvAccount and the name from PrefUtils rather than from the inputs.
	 */
	@Override
	public void onClick(View v) {
		Message msg;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.bt_withdraw:
			if (checkWithdrawInput()) {
				msg = handler.obtainMessage();
				msg.what = 104;
				bundle = new Bundle();
				bundle.putString("aliAccount", etAccount.getText().toString());
				bundle.putString("accName", etName.getText().toString());
				bundle.putString("amount", etAmount.getText().toString());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			break;
		case R.id.bt_withdraw1:
			if (checkAmountInput()) {
				msg = handler.obtainMessage();
				msg.what = 104;
				bundle = new Bundle();
				bundle.putString("aliAccount", tvAccount.getText().toString());
				bundle.putString("accName", PrefUtils.getString("accName"));
				bundle.putString("amount", etAmount.getText().toString());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only the has-account branch switches layouts; with an empty aliAccount the visibilities stay
	 * as they were and only the amounts are set.
	 */
	final void refreshView() {
		if (!aliAccount.equals("")) {
			llNotHasAli.setVisibility(View.GONE);
			llName.setVisibility(View.GONE);
			ImageLoader2.getInstance().displayImage(userImg, ivImg, true, R.drawable.bg_default_listitem_icon);
			tvReminder.setVisibility(View.GONE);
			withdrawButton.setVisibility(View.GONE);
			withdrawAgainButton.setVisibility(View.VISIBLE);
			llHasAli.setVisibility(View.VISIBLE);
			tvAccount.setVisibility(View.VISIBLE);
			tvAccount.setText(aliAccount);
		}
		tvUseable.setText("当前佣金:" + balance);
		// balance must be an integer string. For example "30" shows 30, "25" shows 25 as the
		// minimum is withdrawable, and "30.5" fails to parse and shows 0.
		try {
			if (Integer.parseInt(balance) >= 25) {
				tvAmount.setText("可提佣金:" + balance);
			} else {
				tvAmount.setText("可提佣金:0");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvAmount.setText("可提佣金:0");
		}
	}

	// 检查输入是否合法
	private boolean checkWithdrawInput() {
		// Checks run in order and stop at the first failure, which toasts and mostly focuses the
		// field: balance at least 25, account, amount, name, amount not above balance, then the
		// hasImg flag. A non-integer balance or amount goes to the catch and returns false with no
		// toast.
		try {
			if (Integer.parseInt(balance) < 25) {
				AppUtils.showToast("可提现金额不足25元");
				return false;
			} else if (etAccount.getText().toString() == null
					|| etAccount.getText().toString() == null
					|| "".equals(etAccount.getText().toString())) {
				AppUtils.showToast("请输入支付宝账号");
				etAccount.requestFocus();
				return false;
			} else if (etAmount.getText().toString() == null
					|| etAmount.getText().toString() == null
					|| "".equals(etAmount.getText().toString())) {
				AppUtils.showToast("请输入提现金额");
				etAmount.requestFocus();
				return false;
			} else if (etName.getText().toString() == null
					|| etName.getText().toString() == null
					|| "".equals(etName.getText().toString())) {
				AppUtils.showToast("请输入支付宝收款人姓名");
				etName.requestFocus();
				return false;
			} else if (Integer.parseInt(etAmount.getText().toString()) > Integer
					.parseInt(balance)) {
				// Reached for example with balance "30" and amount "40"; an equal amount such as
				// "30" passes.
				AppUtils.showToast("输入金额大于可提现金额");
				etAmount.requestFocus();
				return false;
			} else if (!PrefUtils.getBoolean("hasImg")) {
				AppUtils.showLongToast("个人资料需有头像且相册不少于5张图片才能提现!");
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 检查金额是否合法
	private boolean checkAmountInput() {
		// Repeat-path check: only a non-empty amount not above balance, with no minimum, name or
		// hasImg checks; a non-integer value returns false with no toast.
		try {
			if (etAmount.getText().toString() == null
					|| etAmount.getText().toString() == null
					|| "".equals(etAmount.getText().toString())) {
				AppUtils.showToast("请输入提现金额");
				etAmount.requestFocus();
				return false;
			} else if (Integer.parseInt(etAmount.getText().toString()) > Integer
					.parseInt(balance)) {
				AppUtils.showToast("输入金额大于可提现金额");
				etAmount.requestFocus();
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}

	final void requestBalance() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "282");
		param.put("userId", PrefUtils.getString("userid"));
		Logger.debug(TAG, "获取佣金金额" + param.toString());
		// Request id 0 routes the reply to the balance branch of onResponse.
		requestAsync(param.toString(), false, this, 0);
	}

	final void submitWithdraw(String aliAcc, String name, String amount)
			throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "283");
		param.put("userId", PrefUtils.getString("userid"));
		param.put("aliAccount", aliAcc);
		param.put("accName", name);
		param.put("amount", amount);
		Logger.debug(TAG, "提现" + param.toString());
		// Request id 1 routes the reply to the withdrawal branch of onResponse; amount goes as the
		// raw typed string.
		requestAsync(param.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int reqId, String response) {
		// A null reply posts no message to the handler.
		if (response == null) {
			return;
		}
		switch (reqId) {
		case 0:
			try {
				JSONObject jsonObj = new JSONObject(response);
				Logger.debug(TAG, "response = " + response);
				jsonObj.optString("msg", "未知类型错误");
				String flag = jsonObj.optString("flag", "");
				// Missing keys become empty strings, so balance and aliAccount are non-null even
				// when the flag isn't a success.
				balance = jsonObj.optString("amount", "");
				aliAccount = jsonObj.optString("aliAccount", "");
				accName = jsonObj.optString("accName", "");
				userImg = jsonObj.optString("userImg", "");
				PrefUtils.putString("accName", accName);
				Logger.debug(TAG, "aliAccount = " + aliAccount);
				// Success posts 102 and any other flag posts 103; a JSON parse error posts
				// nothing.
				if (flag.equals(AppConfig.SUCCESS_FLAG)) {
					Message msg1 = handler.obtainMessage();
					msg1.what = 102;
					handler.sendMessage(msg1);
				} else {
					Message msg2 = handler.obtainMessage();
					msg2.what = 103;
					handler.sendMessage(msg2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jsonObj = new JSONObject(response);
				Logger.debug(TAG, "response = " + response);
				String msg = jsonObj.optString("msg", "未知类型错误");
				String flag = jsonObj.optString("flag", "");
				Logger.debug(TAG, "flag = " + flag);
				if (flag.equals(AppConfig.SUCCESS_FLAG)) {
					Message msg1 = handler.obtainMessage();
					msg1.what = 105;
					handler.sendMessage(msg1);
				} else if ("2".equals(flag)) {
					Message msg1 = handler.obtainMessage();
					msg1.what = 110;
					handler.sendMessage(msg1);
				} else {
					Message msg1 = handler.obtainMessage();
					msg1.what = 106;
					msg1.obj = msg;
					handler.sendMessage(msg1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Errors post nothing, so the handler is not told that a request failed.
	 */
	@Override
	public void onError(int reqId, Exception error) {
	}
}

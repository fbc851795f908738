/*
 * Exchanges a balance passed in by the caller for Q coins at ten units per coin and submits the
 * exchange to the server. While the amount is typed, a watcher shows the coin count. The exchange
 * click validates the inputs and posts SUBMIT_EXCHANGE to the handler, which builds the request
 * and sends it through BaseReqActivity.requestAsync. A successful response makes the handler close
 * the screen.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.me.R;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换Q币
 * 
 */
public class ExQcoinActivity extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {

	EditText amountInput, qqInput, qqConfirmInput;

	ImageView backButton;

	TextView exchangeButton, coinBalanceView;

	/**
	 * Units available, read once from the "pollNum" extra; both the typed amount and the coin
	 * count are checked against it.
	 */
	int balance;

	Context context;
	
	String logTag = "ExQcoinActivity";
	
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exqcoin);
		context = this;
		initViews();
		readPollNum();
	}


	/**
	 * The intent must carry "pollNum" as a decimal integer string; Integer.parseInt throws for a
	 * missing or non-numeric value, and onCreate does not catch it.
	 */
	private void readPollNum() {
		balance = Integer.parseInt(getIntent().getStringExtra("pollNum"));
		Logger.log(logTag,"可用XX："+String.valueOf(balance));
	}

	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		exchangeButton = (TextView) findViewById(R.id.tv_exchage);
		amountInput = (EditText) findViewById(R.id.num_pollean);
		qqInput = (EditText) findViewById(R.id.et_qqnum);
		coinBalanceView = (TextView) findViewById(R.id.num_coin);
		qqConfirmInput = (EditText) findViewById(R.id.et_qqnum_confirm);
		amountInput.addTextChangedListener(amountWatcher);
		backButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast: empty or "0" amount, amount
	 * above balance, empty QQ number, empty confirmation, mismatched numbers, then coins above
	 * balance. A non-numeric amount or coin text throws NumberFormatException, which is caught and
	 * leaves the result false with no toast.
	 */
	private boolean validateExchange(){
		boolean checkValidate = false;
		try {
			int tempInt = Integer.parseInt(coinBalanceView.getText().toString());
			if(amountInput.getText().toString().equals("")
					|| amountInput.getText().toString().equals("0")){
				AppUtils.showToast("请输入兑换金额！");
			}else if(amountInput.getText() != null
					&& Integer.parseInt(amountInput.getText().toString())>balance){
				AppUtils.showToast("抱歉，您的余额不足！");
			}else if(qqInput.getText().toString().equals("")){
				AppUtils.showToast("请输入QQ账号！");
			}else if(qqConfirmInput.getText().toString().equals("")){
				AppUtils.showToast("请确认QQ账号！");
			}else if(qqInput.getText().toString() != null
					&& !qqConfirmInput.getText().toString().equals(qqInput.getText().toString())){
				AppUtils.showToast("请确认QQ账号一致！");
			}else if(tempInt > balance){
				AppUtils.showToast("抱歉，您的余额不足以兑换"+tempInt+"个Q币！");
			}else{
				checkValidate = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return checkValidate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_exchage:
			// On success the send goes through the handler, whose SUBMIT_EXCHANGE case calls
			// submitExchange.
			if(validateExchange()){
				Message message = handler.obtainMessage();
				message.what = SUBMIT_EXCHANGE;
				handler.sendMessage(message);
			}
			break;		
	    }
	}

	static final int SUBMIT_EXCHANGE = 100;
	
	static final int SUBMIT_EXCHANGE_SUCCEED = 102;
	
	/**
	 * SUBMIT_EXCHANGE builds and sends the request; SUBMIT_EXCHANGE_SUCCEED closes the screen
	 * after onResponse sees success.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SUBMIT_EXCHANGE:
            	try {
                    submitExchange();
            	} catch (JSONException e) {
                    e.printStackTrace();
            	}
                break;
            case SUBMIT_EXCHANGE_SUCCEED:
            	finishWithAnimation();
                break;
            }
        }
    };
	
	/**
	 * Recomputes the shown coin count after each edit by integer division: typing 25 shows 2,
	 * typing 9 shows 0, and an empty field shows 0.
	 */
	TextWatcher amountWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			if(amountInput.getText() != null&&!amountInput.getText().toString().equals("")){
				int pendingCount = Integer.parseInt(amountInput.getText().toString());
				coinBalanceView.setText(String.valueOf(pendingCount/10));
			}else{
				coinBalanceView.setText("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			
		}};
	
	/**
	 * Derives pollAmount from the shown coins, so the amount sent is rounded down to a multiple of
	 * ten: typing 25 shows 2 coins and sends pollAmount "20" with amt "2". The request also
	 * carries the QQ number, the current time in milliseconds and the stored userid, and uses
	 * request id 1, which onResponse matches.
	 */
	final void submitExchange() throws JSONException {
		try {
			
			  JSONObject requestJSON = new JSONObject();
			  int pollAmount = Integer.parseInt(coinBalanceView.getText().toString())*10;
			  String time = String.valueOf(System.currentTimeMillis());
			 
			  requestJSON.put("funid", "275");
			  requestJSON.put("userId", PrefUtils.getString("userid"));
			  requestJSON.put("pollAmount", String.valueOf(pollAmount));
			  requestJSON.put("amt", coinBalanceView.getText().toString());
			  requestJSON.put("qqnum",qqInput.getText().toString());
	     	  requestJSON.put("time",time);
		     	
			  Logger.log(logTag,requestJSON.toString());
			  requestAsync(requestJSON.toString(), true, this, 1);
			  
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	final void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	@Override
	public void onResponse(int requestId, String response) {
		// Null responses are dropped. For id 1 the body is parsed as ApplyAdd2GroupResponse, and a
		// flag equal to AppConfig.SUCCESS_FLAG shows the success toast and posts
		// SUBMIT_EXCHANGE_SUCCEED. Any other flag leaves the screen open with no message, and a
		// parse exception shows the failure toast.
		Logger.log(logTag, "response 1 = " + response);
		if (response == null)
			return;
		switch (requestId) {
			case 1:
				try {		
					Logger.log(logTag, "response 2 = " + response);
					ApplyAdd2GroupResponse normalResponse = new ApplyAdd2GroupResponse(
							response);
					if (normalResponse.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						AppUtils.showToast("兑换Q币成功！");
						Message message = handler.obtainMessage();
						message.what = SUBMIT_EXCHANGE_SUCCEED;
						handler.sendMessage(message);
					}
				} catch (Exception parseException) {
					parseException.printStackTrace();
					AppUtils.showToast("兑换Q币失败！");
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Errors are not reported, and the screen stays as it was.
	 */
	@Override
	public void onError(int requestId, Exception exception) {

	}

}

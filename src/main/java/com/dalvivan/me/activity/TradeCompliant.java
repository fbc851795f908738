/*
 * Submits a complaint reason for the trade in the "actId" extra as request funid 153. The submit
 * button posts message 100 to the handler. The reply becomes message 102 or 103, and carries the
 * server's msg text in msg.obj when the JSON parses.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易投诉(153)。extra "actId": 被投诉的交易。
 */
public class TradeCompliant extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	EditText reasonEdit;
	String actId;
	Handler handler = new TradeCompliantHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_trade_complaint);
		AppExitManager.getInstance().addActivity(this);
		actId = getIntent().getStringExtra("actId");
		reasonEdit = (EditText) findViewById(R.id.et_reason);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_complaint).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.bt_complaint:
			handler.sendEmptyMessage(100);
			break;
		default:
			break;
		}
	}

	final void submitCompliant() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "153");
		param.put("userId", PrefUtils.getString("userid"));
		param.put("actId", actId);
		// The reason is sent as typed, whether empty or not.
		param.put("reason", reasonEdit.getText().toString());
		// This activity is the listener, so the reply returns to onResponse or onError below.
		requestAsync(param.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		// Defaults to 103 with no obj, so a parse failure reaches the handler as a bare failure.
		Message msg = handler.obtainMessage(103);
		try {
			JSONObject obj = new JSONObject(response);
			msg.what = AppConfig.SUCCESS_FLAG.equals(obj.optString("flag")) ? 102 : 103;
			// A missing msg key gives "" rather than null.
			msg.obj = obj.optString("msg", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(int requestCode, Exception e) {
		// Network failures also send a bare 103, with no obj.
		handler.sendEmptyMessage(103);
	}
}

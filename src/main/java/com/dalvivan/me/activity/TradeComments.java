/*
 * Submits a trade rating and comment for the trade in the "actId" extra as request funid 154. The
 * submit button only posts message 100 to the handler. The reply becomes message 102 on the
 * success flag, or 103 otherwise.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易评价(154)。extra "actId": 被评价的交易。
 */
public class TradeComments extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	EditText commentEdit;
	String actId;
	/**
	 * Holds the rating as text and stays null until it is set; validateInput parses it as a float.
	 */
	String rating;
	Handler handler = new TradeCommentsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_trade_comments);
		AppExitManager.getInstance().addActivity(this);
		actId = getIntent().getStringExtra("actId");
		commentEdit = (EditText) findViewById(R.id.et_comments);
		((RatingBar) findViewById(R.id.rb_rating)).setOnRatingBarChangeListener(new TradeCommentsRatingListener(this));
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_comments).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.bt_comments:
			handler.sendEmptyMessage(100);
			break;
		default:
			break;
		}
	}

	final boolean validateInput() {
		// A null rating, or one that parses to zero or less, fails: e.g. "0.0" shows the toast and
		// "3.5" passes.
		if (rating == null || Float.parseFloat(rating) <= 0) {
			AppUtils.showToast("请先评分！");
			return false;
		}
		return true;
	}

	final void submitComments() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "154");
		param.put("userId", PrefUtils.getString("userid"));
		param.put("actId", actId);
		param.put("rating", rating);
		param.put("comments", commentEdit.getText().toString());
		// This activity is the listener, so the reply arrives in onResponse or onError below.
		requestAsync(param.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		// The message starts as 103, so unparsable JSON or a missing flag still reaches the
		// handler as a failure; only a flag equal to SUCCESS_FLAG turns it into 102.
		Message msg = handler.obtainMessage(103);
		try {
			msg.what = AppConfig.SUCCESS_FLAG.equals(new JSONObject(response).optString("flag")) ? 102 : 103;
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(int requestCode, Exception e) {
		handler.sendEmptyMessage(103);
	}
}

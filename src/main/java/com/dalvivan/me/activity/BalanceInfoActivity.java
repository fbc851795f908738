/*
 * Shows the user's balance screen and gathers two replies under distinct request codes: code 1 for
 * the balance list (funid 146) and code 2 for the pollen query. onResponse tells them apart only
 * by that code. A successful balance reply replaces records, runs BalanceInfoUpdater on the UI
 * thread and posts 104; a failed one posts 103. Any other reply is read for pollUseable into
 * pollNum, which the Q-coin button hands to ExQcoinActivity. Every reply or error first posts 102
 * to BalanceInfoHandler.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.model.BalanceInfo;
import com.dalvivan.me.model.BalanceInfoResponse;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额管理：余额与收益(146)，可用花粉(223)；进入花粉明细、A/B类好友收益、兑换Q币。
 */
public class BalanceInfoActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	String TAG = "BalanceInfoActivity";
	Context context;
	TextView balanceText;
	TextView monthEarnText;
	/**
	 * Both start empty, so until something fills them the extra reads, for example, "A类好友收益：元".
	 */
	String classAEarn = "";
	String classBEarn = "";
	/** 可用花粉，兑换Q币时传给ExQcoinActivity */
	String pollNum = "0";
	/**
	 * Replaced as a whole by the list of a successful code-1 reply, not merged with earlier
	 * records.
	 */
	List<BalanceInfo> records = new ArrayList<BalanceInfo>();
	Handler handler = new BalanceInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_balance_management);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		balanceText = (TextView) findViewById(R.id.tv_balance);
		monthEarnText = (TextView) findViewById(R.id.tv_month_earn);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.balance_details).setOnClickListener(this);
		findViewById(R.id.class_a).setOnClickListener(this);
		findViewById(R.id.class_b).setOnClickListener(this);
		findViewById(R.id.ex_qcoin).setOnClickListener(this);
		// The screen's first work is started through the handler's message 100 rather than from
		// onCreate itself.
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back returns before the shared startActivity below and uses the reverse slide.
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return;
		case R.id.balance_details:
			intent = new Intent(this, PolleanDetailActivity.class);
			break;
		case R.id.class_a:
			intent = new Intent(this, FriendsEarnActivity.class);
			// The two friend screens differ in extra key ("class_a" or "class_b") and in type "1"
			// or "2".
			intent.putExtra("class_a", "A类好友收益：" + classAEarn + "元");
			intent.putExtra("type", "1");
			break;
		case R.id.class_b:
			intent = new Intent(this, FriendsEarnActivity.class);
			intent.putExtra("class_b", "B类好友收益：" + classBEarn + "元");
			intent.putExtra("type", "2");
			break;
		case R.id.ex_qcoin:
			intent = new Intent(this, ExQcoinActivity.class);
			intent.putExtra("pollNum", pollNum);
			break;
		// Unknown ids return here, so startActivity never receives an unset intent.
		default:
			return;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	final void requestBalance() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "146");
		param.put("userId", PrefUtils.getString("userid"));
		Logger.debug(TAG, param.toString());
		// Request code 1 is what onResponse checks to treat the reply as the balance list.
		requestAsync(param.toString(), false, this, 1);
	}

	final void requestPollenInfo() {
		// Uses code 2, but onResponse treats any code other than 1 as a pollen reply.
		PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, this, 2);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		// 102 is posted before the null check, so it also arrives for an empty reply that is then
		// dropped.
		handler.sendEmptyMessage(102);
		if (response == null)
			return;
		if (requestCode == 1) {
			BalanceInfoResponse res = new BalanceInfoResponse(response);
			// Compared with the success flag "1"; any other flag, including a missing one, counts
			// as failure.
			if (AppConfig.SUCCESS_FLAG.equals(res.getFlag())) {
				records = res.getBalanceInfos();
				runOnUiThread(new BalanceInfoUpdater(this));
				handler.sendEmptyMessage(104);
			} else {
				handler.sendEmptyMessage(103);
			}
		} else {
			try {
				// A reply without pollUseable sets "0"; unparseable JSON leaves the previous
				// pollNum unchanged.
				pollNum = new JSONObject(response).optString("pollUseable", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(int requestCode, Exception e) {
		// A failed request posts the same 102 then 103 pair as a balance reply with a failure
		// flag.
		handler.sendEmptyMessage(102);
		handler.sendEmptyMessage(103);
	}
}

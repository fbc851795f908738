/*
 * Upgrades the user's membership. The upgrade button posts 100 to the handler, and loadData sends
 * funid 152 through BaseReqActivity.requestAsync with request code 1. Replies are split by request
 * code. Code 2 is the balance query, whose pollUseable value goes out as message 104. Any other
 * code is judged by the MemberInfoResponse flag and becomes 102 or 103.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.model.MemberInfoResponse;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员升级(152)。extra "pollean": 当前可用余额；没有时向服务器查询(223)。
 */
public class MemberUpdateActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	TextView balanceText;
	Handler handler = new MemberUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_member_update);
		AppExitManager.getInstance().addActivity(this);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		String pollean = getIntent().getStringExtra("pollean");
		// With no extra the label first shows an empty balance.
		balanceText.setText("当前余额：" + (pollean == null ? "" : pollean));
		if (pollean == null) // opened without the balance (the release quota dialog): ask for it (223)
			PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, this, 2);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.bt_update:
			handler.sendEmptyMessage(100);
			break;
		default:
			break;
		}
	}

	/** 提交会员升级 */
	final void loadData() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "152");
		param.put("userId", PrefUtils.getString("userid"));
		requestAsync(param.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		// A failure to parse the balance reply is only printed, and no 104 message is sent.
		if (requestCode == 2) {
			try {
				handler.obtainMessage(104, new JSONObject(response).optString("pollUseable")).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// A null response counts as failure without constructing MemberInfoResponse.
		boolean ok = response != null && AppConfig.SUCCESS_FLAG.equals(new MemberInfoResponse(response).getFlag());
		handler.sendEmptyMessage(ok ? 102 : 103);
	}

	@Override
	public void onError(int requestCode, Exception e) {
		if (requestCode != 2) // the balance (223) failing is no failed upgrade
			handler.sendEmptyMessage(103);
	}
}

/*
 * Shows the outcome of a payment on a result screen and rebroadcasts its code inside the app. Each
 * intent the activity receives, at creation or later, is passed to api.a together with the
 * activity itself. The response-side a(resp) turns the code into text and sends a broadcast.
 */
package com.dalvivan.me.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.a.b.g.a_2;
import com.tencent.a.b.g.b_2;
import com.tencent.a.b.g.c_2;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;

public class WXPayEntryActivity extends Activity implements b_2 {

	private TextView resultText;
	private TextView sureText;

	private a_2 api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.log("yy", "WXPayEntryActivity1");
		setContentView(R.layout.pay_result_mine);

		resultText = (TextView) findViewById(R.id.tv_result);
		sureText = (TextView) findViewById(R.id.tv_sure);

		api = c_2.a(this, "YOUR_WECHAT_APP_ID");
		api.a(getIntent(), this);

		Logger.log("yy", "WXPayEntryActivity3");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the newest intent, not the one that
		// first started the activity.
		setIntent(intent);
		api.a(intent, this);
	

	}

	@Override
	public void a(com.tencent.a.b.d.a_2 req) {
	}

	@Override
	public void a(com.tencent.a.b.d.b_2 resp) {
		Logger.log("yy", "onPayFinish, errCode = " + resp.a);
		// 5 is the response type of a WeChat payment
		if (resp.a() == 5) {

			// Codes other than 0, -1 and -2 leave the text unchanged but are still broadcast.
			if (resp.a == 0) {
				resultText.setText("支付成功!");
			} else if (resp.a == -1) {
				resultText.setText("支付异常!");
			} else if (resp.a == -2) {
				resultText.setText("支付已取消!");
			}
			Intent intent = new Intent();
			intent.setAction("wchat_pay_success");
			// Restricting the broadcast to this package keeps the code from reaching other apps'
			// receivers.
			intent.setPackage(getPackageName());
			intent.putExtra("code", resp.a);
			sendBroadcast(intent);
		}
	}

	public void onClick(View v) {
		finish();
	}
}

// Stand-in for the welsalia pay plugin's channel screen: plain stand-in for billing. No pay channel is
// reached: it takes the signed order (extra "xml") and answers not paid (RESULT_CANCELED, extra
// "payResult" = "0"), then closes. It never reports a payment as made.
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelsaliaChannelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("payResult", "0"));
		finish();
	}
}

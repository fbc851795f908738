/*
 * Volley error callback for the lottery request: it shows a fixed toast and ignores the error.
 * Because it posts nothing, no card is revealed.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class LotteryErrorListener implements Response.ErrorListener {
	final LotteryActivity activity;

	LotteryErrorListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("抽奖异常");
	}
}

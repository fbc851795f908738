/*
 * Handles the string response for the member detail. ApiRequest.parseResponse fills its static msg
 * and flag, which are read right after. Flag "1" copies the member info into seekHelpInfo and
 * binds it, and any other flag toasts msg.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.model.UserDetailResponse;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class SeekHelpIntentNewResponseListener implements Response.Listener<String> {
	final SeekHelpIntentNewActivity activity;
	SeekHelpIntentNewResponseListener(SeekHelpIntentNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			Logger.info("yy", "help:"+response);
			ApiRequest.parseResponse(response);
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			// Built before the flag test, so a parse failure here goes to the catch whatever the
			// flag is.
			activity.userInfo = new UserDetailResponse(response);
			if("1".equals(flag)) {
				activity.seekHelpInfo = activity.userInfo.getMemberInfo();
				activity.bindData();
			} else {
				AppUtils.showToast(msg);
			}	
		} catch (Exception e) {
			Logger.info("yy", "help parse failed:" + e);
			AppUtils.showToast("数据解析异常!");
			return;	
		}
	}
}

/*
 * Handles the reply to a subscription info request. On a success flag it reads subscribeFlag,
 * subscribePrice and day from the JSON and opens ReleaseVideoActivity with them, or shows a toast
 * when either of the first two is missing. A non-success flag does nothing; any exception shows a
 * service error toast.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

import org.json.JSONObject;

final class DiarySubscribeResponseListener implements Response.Listener<String> {
	
	
	final Diary diary;
	
	DiarySubscribeResponseListener(Diary diary){
		this.diary=diary;
	}
	
	
	@Override
	public void onResponse(String response) {
		Logger.debug("yy","Diary_onResponse:"+response);
		ApiRequest.parseResponse(response);;
		if (null != response) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.successCode.equals(flag)) {
					JSONObject json = new JSONObject(response);
					// The local names cross over: subscribeFlag is held in price and sent as
					// editSubscribe, and subscribePrice is held in value and sent as value.
					String price = json.optString("subscribeFlag","");
					String value = json.optString("subscribePrice","");
					// day may be empty; only the other two fields are required before the screen
					// opens.
					String day = json.optString("day","");
					if("".equals(value)||"".equals(price)){
						AppUtils.showToast("未获取视频订阅价格");
					}else{
						Intent intent=new Intent(diary,ReleaseVideoActivity.class);
						intent.putExtra("editSubscribe",price);
						intent.putExtra("value",value);
						intent.putExtra("day",day);
						diary.startActivity(intent);
						diary.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				}
			} catch (Exception e) {
				AppUtils.showToast("访问服务出错啦,呜呜!");
				Logger.error("HANDLDER_FAILURE:oncomplete" + e.getMessage());
			}
		}
	}

}

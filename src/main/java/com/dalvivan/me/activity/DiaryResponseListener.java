/*
 * Handles the reply to the main diary load and forwards the outcome to Diary's handler. A success
 * flag posts 102 with the raw response. A failure flag, a JSON parse error or any other exception
 * posts 103. The progress dialog is dismissed before anything else.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONObject;

final class DiaryResponseListener implements Response.Listener<String>{
	
	final Diary diary;
	
	DiaryResponseListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onResponse(String response) {
		ProgressDialogManager.dismissProgress();
		Logger.debug("yy","Diary_onResponse:"+response);
		ApiRequest.parseResponse(response);;
		// A null response posts nothing, so the refresh layout keeps whatever state it had.
		if (null != response) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				// fails for a response that is not valid JSON
				new JSONObject(response);
				if (AppConfig.successCode.equals(flag)) {
					Message message = diary.dateHandler.obtainMessage();
					message.what = 102;
					message.obj = response;
					diary.dateHandler.sendMessage(message);
				} else {
					Logger.error("HANDLDER_FAILURE:oncomplete");
					Message message = diary.dateHandler.obtainMessage();
					message.what = 103;
					// The server message rides in obj, though DiaryHandler's 103 case does not
					// read obj.
					message.obj = msg;
					diary.dateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				Logger.error("HANDLDER_FAILURE:oncomplete" + e.getMessage());
				Message message = diary.dateHandler.obtainMessage();
				message.what = 103;
				diary.dateHandler.sendMessage(message);
			}
		}
	}

}

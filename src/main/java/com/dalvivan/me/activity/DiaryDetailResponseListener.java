/*
 * Handles the reply to a diary detail request and hands the outcome to Diary's handler rather than
 * touching views itself. A success flag posts 202 with the raw response; any other flag or an
 * exception posts 203. The progress dialog is dismissed first, whatever the outcome.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.ProgressDialogManager;

final class DiaryDetailResponseListener implements Response.Listener<String> {
	
	final Diary diary;
	
	DiaryDetailResponseListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onResponse(String response) {
		ProgressDialogManager.dismissProgress();
		Logger.debug("yy","Diary_detail_onResponse:"+response);
		// parseResponse fills the static ApiRequest.msg and flag read below, so both hold values
		// from the most recently parsed response.
		ApiRequest.parseResponse(response);;
		// A null response posts no message, so the handler does not run for it.
		if (null != response) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.successCode.equals(flag)) {
					Message message = diary.dateHandler.obtainMessage();
					message.what = 202;
					message.obj = response;
					diary.dateHandler.sendMessage(message);
				} else {
					Logger.error("HANDLDER_FAILURE:oncomplete");
					Message message = diary.dateHandler.obtainMessage();
					message.what = 203;
					message.obj = msg;
					diary.dateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				Logger.error("HANDLDER_FAILURE:oncomplete" + e.getMessage());
				Message message = diary.dateHandler.obtainMessage();
				message.what = 203;
				diary.dateHandler.sendMessage(message);
			}
		}
	}

}

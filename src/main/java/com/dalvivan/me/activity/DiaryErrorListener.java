/*
 * Error path for the main diary load: it closes the progress dialog, shows a generic error toast
 * and posts 103, so DiaryHandler shows and enables the refresh layout for a retry.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.ProgressDialogManager;
import com.dalvivan.me.utils.AppUtils;

final class DiaryErrorListener implements Response.ErrorListener{
	
	final Diary diary;
	
	DiaryErrorListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialogManager.dismissProgress();
		AppUtils.showToast("出错啦");
		Message message=diary.dateHandler.obtainMessage();
		message.what=103;
		diary.dateHandler.sendMessage(message);
	}

}

/*
 * Error path for the diary detail request: it closes the progress dialog, shows a generic error
 * toast and posts 103, so DiaryHandler shows and enables the refresh layout and the user can
 * retry.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.ProgressDialogManager;
import com.dalvivan.me.utils.AppUtils;

final class DiaryDetailErrorListener implements Response.ErrorListener {
	
	final Diary diary;
	
	DiaryDetailErrorListener(Diary diary){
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

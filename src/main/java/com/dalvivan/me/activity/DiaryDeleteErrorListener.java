package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

/**
 * Handles a failed Volley diary delete by showing a fixed delete-error toast, whatever the error.
 */
class DiaryDeleteErrorListener implements Response.ErrorListener {
	final Diary diary;

	DiaryDeleteErrorListener(Diary diaryActivity) {
		diary = diaryActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("删除异常");
	}
}

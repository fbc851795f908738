/*
 * Shows a fixed toast when a diary delete request fails at the network level; the list and Diary
 * state are left as they were.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

final class DiaryDeleteErrorListener2 implements Response.ErrorListener {
	
	final Diary diary;
	
	DiaryDeleteErrorListener2(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("删除异常");
	}

}

/*
 * Handles the server reply to a diary delete request. It parses the reply into ApiRequest's shared
 * msg and flag fields, updates the owning Diary's list when the flag equals the success code, and
 * shows any non-empty server message as a toast. Exceptions while updating are logged, not
 * rethrown.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

final class DeleteDiaryResponseListener implements Response.Listener<String>{
	
	final Diary diary;
	
	/**
	 * Index of the deleted entry in diary.diaryData.diaries, fixed when the request was made.
	 */
	private final int position;
	
	DeleteDiaryResponseListener(Diary diary,int position){
		this.diary=diary;
		this.position=position;
	}

	@Override
	public void onResponse(String response) {
		Logger.debug("yy", "deleteDiary_onResponse:" + response);
		ApiRequest.parseResponse(response);
		if (null != response) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.successCode.equals(flag)) {
					// With exactly one entry left, the list is hidden behind the empty hint rather
					// than shrunk; otherwise the entry at position is removed and the adapter told
					// to redraw.
					if (1 == diary.diaryData.diaries.size()) {
						diary.emptyHint.setVisibility(View.VISIBLE);
						diary.diaryList.setVisibility(View.INVISIBLE);
					}else{
						diary.diaryData.diaries.remove(position);
						diary.diaryAdapter.notifyDataSetChanged();
					}
				}
				if(!"".equals(msg)){
					AppUtils.showToast(msg);
				}
			} catch (Exception e) {
				Logger.error("HANDLDER_FAILURE:oncomplete" + e.getMessage());
			}
		}
		
	}

}

/*
 * Handles the Volley reply to deleting one other-diary entry. The reply is parsed into
 * ApiRequest's shared static msg and flag; on success the list either switches to its empty hint
 * or drops the row at position.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class DiaryDeleteResponseListener implements Response.Listener {
	final Diary diary;
	private final int position;

	DiaryDeleteResponseListener(Diary diaryActivity, int position) {
		diary = diaryActivity;
		this.position = position;
	}

	@Override
	public void onResponse(Object response) {
		handleDeleteResponse((String) response);
	}

	public void handleDeleteResponse(String response) {
		Logger.info("yy", "deleteOther_onResponse:" + response);
		ApiRequest.parseResponse(response);
		if (response != null) {
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (AppConfig.SUCCESS_FLAG.equals(flag)) {
					// With one item left the list is hidden (4 is INVISIBLE) and the empty hint
					// shown (0 is VISIBLE) instead of removing the row.
					if (1 == diary.diaryData.items.size()) {
						diary.otherEmptyHint.setVisibility(0);
						diary.otherDiaryList.setVisibility(4);
					} else {
						diary.diaryData.items.remove(position);
						diary.otherAdapter.notifyDataSetChanged();
					}
				}
				// Any non-empty server message is toasted, success or not.
				if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}
			} catch (Exception e) {
				Logger.error(new StringBuilder(
						"HANDLDER_FAILURE:oncomplete")
						.append(e.getMessage()).toString());
			}
		}
	}
}

/*
 * Handles the reply to a video delete request. ApiRequest.parseResponse fills the static msg and
 * flag fields. On the success flag the screen either moves on to a past video through handler code
 * 100 or finishes. Any non-empty message is toasted afterwards, whatever the flag.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class VideoDeleteResponseListener implements Response.Listener<String> {
	final VideoDetail activity;
	VideoDeleteResponseListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(String s1) {
		Logger.info("yy", "deleteTop_onResponse:"+s1);
		ApiRequest.parseResponse(s1);
		if( s1 != null){
			String msgs = ApiRequest.msg;
			String flags = ApiRequest.flag;
			try {
				if(AppConfig.SUCCESS_FLAG.equals(flags)){
					// show the first remaining video, or close when none is left
					if (activity.item.pastVideos.size() > 1) {
						// The size check needs more than one entry, so a list of exactly 1
						// finishes the screen instead of loading that entry.
						activity.videoId = ((ListResult) activity.item.pastVideos.get(0)).videoId;
						Message msg = activity.handler.obtainMessage();
						msg.what = 100;
						activity.handler.sendMessage(msg);
					}else{
						activity.finish();
						activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					}
				}
				if (!"".equals(msgs)) {
					AppUtils.showToast(msgs);
				}
			} catch (Exception e) {
				Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
			}
		}
	}

}

/*
 * Handles the reply to a play request on the video detail screen. On the success flag it adds one
 * to the item's playCount, updates the count label and opens the matching player. Flag "2" may
 * offer a subscription, and any other flag toasts the server message or a default text.
 * Exceptions, including a non-numeric playCount, are only logged.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.bvideoview.VideoViewPlayingActivity;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.mediarecorder.AudioPlayingActivity;

class VideoDetailPlayListener implements Response.Listener<String> {
	final VideoDetail activity;	
	VideoDetailPlayListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(String s) {
		Logger.info("yy", "videoDetail_onResponse:"+s);
		ApiRequest.parseResponse(s);
		if( s != null){
			String msgs = ApiRequest.msg;
			String flags = ApiRequest.flag;
			try {
				if(AppConfig.SUCCESS_FLAG.equals(flags)){
					// playCount is kept as a string, so it is parsed, incremented and turned back
					// into text, for example "41" becomes "42". A non-numeric value throws, and no
					// player is opened.
					activity.item.playCount = (Integer.parseInt(activity.item.playCount) + 1) + "";
					activity.playCountText.setText("播放"+(activity.item.playCount)+"次");
					Intent i;
					// videoType "1" opens the video player and "0" opens the audio player with
					// title and picture. Any other type starts nothing.
					if ("1".equals(activity.item.videoType)) {
						final String videoUrl = activity.item.videoUrl;
						i = new Intent(activity, VideoViewPlayingActivity.class);
				        // The video player gets only the URL, unlike the audio branch.
				        i.setData(Uri.parse(videoUrl));
				        activity.startActivity(i);
					}else if ("0".equals(activity.item.videoType)){
						i = new Intent(activity, AudioPlayingActivity.class);
						i.setData(Uri.parse(activity.item.videoUrl));
						i.putExtra("title", activity.item.title);
						i.putExtra("picture", activity.item.images);
						activity.startActivity(i);
						activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				}else if("2".equals(flags)){
					// Flag "2" shows the subscribe dialog only for the uploader-restriction
					// message, and only when subscribePrice is not empty.
					if (msgs != null && msgs.startsWith("该视频被上传者设置") && !"".equals(activity.item.subscribePrice)) {
						activity.showSubscribeDialog();
					}
				}else{
					// An empty message falls back to the default toast text.
					AppUtils.showToast("".equals(msgs)?"播放异常":msgs);
				}
			} catch (Exception e) {
				Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
			}
		}
	}
	

}

/*
 * Passes a video detail reply on to the activity's handler. After the progress dialog closes and
 * ApiRequest parses the body, the success flag posts code 102 with the raw string as obj, and any
 * other flag posts 103 with the server message. A parse failure posts 103 with no obj.
 */
package com.dalvivan.me.activity;

import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONObject;

class VideoDetailPlayInfoListener implements Response.Listener<String> {
	final VideoDetail activity;	
	VideoDetailPlayInfoListener(final VideoDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(String s) {
		ProgressDialogManager.dismissProgress();
		Logger.info("yy", "videoDetail_onResponse:"+s);
		ApiRequest.parseResponse(s);
		// A null body only closes the dialog; no message is posted.
		if( s != null){
			String msgs = ApiRequest.msg;
			String flags = ApiRequest.flag;
			try {
				// fails with an exception when the response is not valid JSON
				JSONObject obj = new JSONObject(s);
				if(AppConfig.SUCCESS_FLAG.equals(flags)){
					Message msg = activity.handler.obtainMessage();
					msg.what = 102;
					msg.obj = s;
					activity.handler.sendMessage(msg);
				}else{
					Logger.log("HANDLDER_FAILURE:oncomplete");
					Message msg1 = activity.handler.obtainMessage();
					msg1.what = 103;
					msg1.obj = msgs;
					activity.handler.sendMessage(msg1);
				}
			} catch (Exception e) {
				Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
				Message msg2 = activity.handler.obtainMessage();
				msg2.what = 103;
				activity.handler.sendMessage(msg2);
			}
		}
	}
	
}

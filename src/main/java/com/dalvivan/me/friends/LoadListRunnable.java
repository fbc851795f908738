package com.dalvivan.me.friends;

import android.os.Message;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs off the main thread and touches no views; it only hands results to the handler.
 */
class LoadListRunnable implements Runnable {
	final RecommendedFragment owner;

	LoadListRunnable(final RecommendedFragment recommendedFragment,
			final String jsonString) {
		owner = recommendedFragment;
		body = jsonString;
	}

	private final String body;

	@Override
	public void run() {
		if (owner.result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
			owner.items = owner.result.getItems();
			Logger.d(owner.logTag, "flList =" + owner.items.size());
			Message msg = owner.handler.obtainMessage();
			msg.what = 102;
			owner.handler.sendMessage(msg);
		} else {
			JSONObject object;
			try {
				object = new JSONObject(body);
				// The error text falls back to a default when "msg" is absent. If the body is not
				// JSON, the default text is posted as well.
				String errorMsg = object.optString("msg", "未知类型错误");
				Message msg = owner.handler.obtainMessage();
				msg.what = 103;
				msg.obj = errorMsg;
				owner.handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = owner.handler.obtainMessage();
				msg.what = 103;
				msg.obj = "未知类型错误";
				owner.handler.sendMessage(msg);
			}

		}
	}

}

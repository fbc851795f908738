/*
 * Runs NearbyFragment's work on its looper: 100 sends the request, 102 refreshes the list, 103
 * shows a failure toast, and any other code is ignored.
 */
package com.dalvivan.me.friends;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

import org.json.JSONException;

class NearbyHandler extends Handler {

	final NearbyFragment fragment;

	NearbyHandler(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				fragment.requestNearby();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 102:
			fragment.updateList();
			break;
		case 103:
			AppUtils.showToast("数据加载失败");
			break;
		default:
			break;
		}

	}
}

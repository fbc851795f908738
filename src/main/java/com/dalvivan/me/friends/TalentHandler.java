/*
 * Turns TalentFragment's messages into actions on the handler's thread: 100 sends the request, 102
 * refreshes the list, and 103 shows a fixed load-failure toast.
 */
package com.dalvivan.me.friends;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

import org.json.JSONException;

class TalentHandler extends Handler {

	final TalentFragment fragment;

	TalentHandler(TalentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				fragment.requestTalents();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 102:
			fragment.refreshList();
			break;
		case 103:
			AppUtils.showToast("数据加载失败");
			break;

		}
	}
}

/*
 * 100 calls loadData and only prints what it throws, 102 refreshes the list, and 103 shows a
 * load-failure toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class MoodHandler extends Handler {
	final MoodActivity activity;

	MoodHandler(MoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 103:
			AppUtils.showToast("数据加载失败");
			break;
		case 100:
			try {
			activity.loadData();}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 102:
			activity.refreshList();
			break;
		default:
			break;
		}
	}
}

/*
 * Runs the mood release. 100 shows a progress dialog and calls sendMoodRequest. 102 closes the
 * dialog and calls onReleaseSuccess, and 103 closes it and shows a failure toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class MoodReleaseHandler extends Handler {
	final MoodReleaseActivity activity;

	MoodReleaseHandler(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 103:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("数据处理失败,请稍后再试!");
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			activity.onReleaseSuccess();
			break;
		case 100:
			AppUtils.showProgressDialog(activity, "正在发布..");
			try {
				activity.sendMoodRequest();
			} catch (Exception e) {
				e.printStackTrace();
				// Posting 103 here makes a failed send close the progress dialog just shown and
				// report the failure.
				sendEmptyMessage(103);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Runs on the activity's thread and drives the detail screen by message code. 100 shows a progress
 * dialog and requests a page, and 110 requests participants. 112 binds the activity, and 102
 * closes the dialog and binds participants. 103 closes the dialog and shows refreshLayout when
 * there is nothing listed.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class ActivityDetailHandler2 extends Handler {
	final ActivityDetailIntentActivity activity;

	ActivityDetailHandler2(ActivityDetailIntentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			AppUtils.dismissProgressDialog();
			activity.bindParticipants();
			break;
		case 100:
			AppUtils.showProgressDialogWithIcon(activity, "正在请求,请稍后！",
					activity.getResources().getDrawable(
							R.drawable.dialog_progressbar_style));
			// If the request throws, the exception is only printed, and the dialog shown just
			// above stays up until a 102 or 103 message closes it.
			try {
				activity.requestActivityPage(activity.activityId,
						activity.pageIndex, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 112:
			activity.bindActivity();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			// The null check comes first, so a missing adapter also counts as empty, and an
			// already filled list keeps refreshLayout hidden.
			if (activity.participantAdapter == null
					|| activity.participantAdapter.isEmpty()) {
				activity.refreshLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 110:
			try {
				activity.requestParticipants(
						activity.activityId,
						20000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Runs Diary's network results on the handler's thread, keyed by message code. 100 shows a
 * progress dialog and starts a load for the date in obj. 102 and 103 finish the main load with
 * success or failure. 202 and 203 do the same for the detail data.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

final class DiaryHandler extends Handler{
	
	final Diary diary;
	
	DiaryHandler(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 202:
			AppUtils.dismissProgressDialog();
			diary.parseReorderedDiaryResponse((String) msg.obj);
			break;
		case 203:
			AppUtils.dismissProgressDialog();
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			// On success the refresh layout is hidden and disabled; case 103 reverses this so it
			// can be used to retry.
			diary.refreshLayout.setVisibility(View.GONE);
			diary.refreshLayout.setClickable(false);
			diary.refreshLayout.setEnabled(false);
			diary.parseDiaryResponse((String) msg.obj);
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			diary.refreshLayout.setVisibility(View.VISIBLE);
			diary.refreshLayout.setClickable(true);
			diary.refreshLayout.setEnabled(true);
			break;
		case 100:
			ProgressDialogManager.showProgress(diary,"正在获取日记...");
			String date=(String)msg.obj;
			diary.loadDiaryByDate(date);
			break;
		}
	}

}

/*
 * Drives the profile save on EditPerInfo's handler. 100 shows a progress dialog, builds the
 * picture list, then submits. 102 and 103 close the dialog and report success or failure.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

final class EditPerInfoHandler extends Handler {
	
	final EditPerInfo editPerInfo;
	
	EditPerInfoHandler(EditPerInfo editPerInfo){
		this.editPerInfo=editPerInfo;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// An exception thrown while building or submitting is reported the same way as a 103
			// failure.
			try {
				AppUtils.showProgressDialog(editPerInfo, "正在更新资料..请稍后");
				editPerInfo.buildPicList();
				editPerInfo.submitInfo();
			} catch (Exception e) {
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("发布失败！");
				e.printStackTrace();
			}
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("发布失败！");
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			editPerInfo.onSaveSuccess();
			break;
		}

	}

}

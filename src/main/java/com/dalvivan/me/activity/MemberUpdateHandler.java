package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

/**
 * 100 starts loadData. 102 closes the screen after an upgrade succeeds. 103 only reports failure
 * and leaves the screen open. 104 shows the balance asked for (223).
 */
class MemberUpdateHandler extends Handler {
	final MemberUpdateActivity activity;

	MemberUpdateHandler(MemberUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			AppUtils.showToast("会员升级成功！");
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case 100:
			// Exceptions from loadData are caught so the handler keeps running.
			try {
			activity.loadData();}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 103:
			AppUtils.showToast("会员升级失败！");
			break;
		case 104:
			activity.balanceText.setText("当前余额：" + msg.obj);
			break;
		default:
			break;
		}
	}
}

package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 100 loading shows, 102 the quota check (funid 131) answered: the first answer shows the state, a
 * later one (asked from the tips popup) opens the wizard when a group can be created; 103 the check
 * failed; 130 asks the pollen balance before the level upgrade, 132 opens it, 133 the balance failed.
 */
class GroupCreateHandler extends Handler {
	final GroupCreateActivity activity;

	GroupCreateHandler(GroupCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 102:
			if (activity.progressLayout.getVisibility() != View.VISIBLE && !"".equals(activity.mi.getCreatableCount())
					&& Integer.parseInt(activity.mi.getCreatableCount()) > 0) {
				activity.startActivity(new Intent(activity, GroupCreateAddTitleActivity.class));
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				activity.updateCreateState();
			}
			break;
		case 103:
			activity.progressLayout.setVisibility(View.GONE);
			AppUtils.showToast("获取建群资格失败");
			break;
		case 130:
			PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, activity, 20000);
			break;
		case 132:
			activity.openMemberUpdate();
			break;
		case 133:
			AppUtils.showToast("获取花粉余额失败");
			break;
		default:
			break;
		}
	}
}

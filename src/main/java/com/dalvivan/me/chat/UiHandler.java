package com.dalvivan.me.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 100 asks the pollen balance (reply type 1), 102 the balance arrived, 104 the payment found the
 * balance too low, 105 the payment went through (the balance is asked again).
 */
class UiHandler extends Handler {
	final ChatActivity activity;

	UiHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
		case 105:
			PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, activity, 1);
			break;
		case 102:
			Logger.log("可用花粉:" + activity.pollBalance);
			break;
		case 104:
			AppUtils.showToast("余额不足,请充值!");
			activity.startActivity(new Intent(activity, BuyPollenActivity.class));
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
}

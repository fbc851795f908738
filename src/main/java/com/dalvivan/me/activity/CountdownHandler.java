/*
 * Receives the message codes posted by CountdownTimerTask and updates EditPhoneActivity's request
 * button, keeping it disabled while counting and enabling it at the end.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

class CountdownHandler extends Handler {

    final EditPhoneActivity activity;

    CountdownHandler(EditPhoneActivity editphoneactivity) {
        activity = editphoneactivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1000: 
        	activity.captchaText.setClickable(false);
        	// The label shows 60 minus the ticks counted so far, so countdown 15 displays 45.
        	activity.captchaText.setText(new StringBuilder().append("倒计时").append(60 - activity.countdown).append("秒").toString());
			break;
        // Sent once countdown reaches 60; the button becomes clickable again with a retry label.
        case 2000: 
        	Logger.error("yy","2000");
        	activity.captchaText.setClickable(true);
        	activity.captchaText.setText("点击重新获取");
	        Logger.error("yy","2001");
			break;
        }
    }
}

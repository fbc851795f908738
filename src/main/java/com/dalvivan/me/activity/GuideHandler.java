/*
 * Dispatches messages on the handler's looper to the guide activity by their what code: 100 calls
 * submit, 102 passes the message object as a String to onSubmitSuccess, and 103 calls
 * onSubmitFailed. Any other code is ignored.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class GuideHandler extends Handler {

    final GuideActivity activity;

    GuideHandler(GuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            case 100:
                // Any exception from submit is printed and not rethrown, so it does not escape
                // handleMessage.
                try {
                    activity.submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                // msg.obj must be a String or null here, or the cast throws.
                String avatar = (String)msg.obj;
                activity.onSubmitSuccess(avatar);
                break;
            case 103:
                activity.onSubmitFailed();
                break;
        }
    }
}

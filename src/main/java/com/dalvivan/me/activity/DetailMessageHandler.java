/*
 * Dispatches messages for the pollen detail screen by their what code: 100 requests the pollen
 * list, 102 refreshes the list and 103 dismisses the shared progress dialog. Other codes are
 * ignored.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class DetailMessageHandler extends Handler {
    final PolleanDetailActivity activity;

    DetailMessageHandler(PolleanDetailActivity polleandetailactivity)
    {
        super();
        activity = polleandetailactivity;
    }
    public void handleMessage(Message msg) {
    	 switch (msg.what) {
         case 100:
             // A failing request is printed and not rethrown, so the handler keeps running.
             try {
                 activity.requestPollenList();
             } catch (Exception e) {
                 e.printStackTrace();
             }
             break;
         case 102:
             activity.updateList();
             break;
         case 103:
             AppUtils.dismissProgressDialog();
             break;
         default:
             break;

    	 }
    }
}

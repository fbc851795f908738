/*
 * On click, posts what 104 with a bundle whose platform value is "1" to the ActivityNearBy
 * handler, then closes the share popup if it is showing.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PlatformOneClickListener implements View.OnClickListener {
    final ActivityNearBy nearByActivity;

    PlatformOneClickListener(ActivityNearBy activitynearby) {
        nearByActivity = activitynearby;
    }

    public void onClick(View view) {
        // obtainMessage takes a pooled Message already targeted at this handler. sendMessage only
        // queues it, so the handler runs later, not inside this click.
        android.os.Message message = nearByActivity.handler.obtainMessage();
        message.what = 104;
        Bundle bundle = new Bundle();
        bundle.putString("platform", "1");
        message.setData(bundle);
        nearByActivity.handler.sendMessage(message);
        if (nearByActivity.sharePopup.isShowing())
            nearByActivity.sharePopup.dismiss();
    }
}

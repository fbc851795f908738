/*
 * Same as the platform "1" listener except that the bundle carries platform "2". It posts what 104
 * to the ActivityNearBy handler and dismisses the share popup if it is showing.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PlatformTwoClickListener implements View.OnClickListener {
    final ActivityNearBy nearByActivity;

    PlatformTwoClickListener(ActivityNearBy activitynearby) {
        nearByActivity = activitynearby;
    }

    public void onClick(View view) {
        // The platform string is the only difference between the two listeners, so the handler
        // side tells them apart by the bundle's platform key.
        android.os.Message message = nearByActivity.handler.obtainMessage();
        message.what = 104;
        Bundle bundle = new Bundle();
        bundle.putString("platform", "2");
        message.setData(bundle);
        nearByActivity.handler.sendMessage(message);
        if (nearByActivity.sharePopup.isShowing())
            nearByActivity.sharePopup.dismiss();
    }
}

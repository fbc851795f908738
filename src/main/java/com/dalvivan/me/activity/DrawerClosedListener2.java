/*
 * Runs when the sliding drawer on the activity detail screen closes. It restores the pull-down
 * handle image and makes the refresh layout and the participant list clickable again.
 */
package com.dalvivan.me.activity;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;

class DrawerClosedListener2 implements MultiDirectionSlidingDrawer.DrawerCloseListener {
	final ActivityDetailIntentActivity activity;
	DrawerClosedListener2(ActivityDetailIntentActivity activitydetailintentactivity) {
		activity = activitydetailintentactivity;
	}
    public void onDrawerClosed() {
        activity.handleImage.setImageResource(R.drawable.bg_pull_down);
        activity.refreshLayout.setClickable(true);
        activity.participantList.setClickable(true);
    }

}

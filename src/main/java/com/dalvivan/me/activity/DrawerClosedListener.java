/*
 * Restores the activity detail screen when its sliding drawer closes: the handle image goes back
 * to the pull-down graphic, and the refresh layout and list accept clicks again.
 */
package com.dalvivan.me.activity;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;

class DrawerClosedListener implements MultiDirectionSlidingDrawer.DrawerCloseListener {

    final ActivityDetailActivity activity;

    DrawerClosedListener(ActivityDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onDrawerClosed() {
        this.activity.handlerImage.setImageResource(R.drawable.bg_pull_down);
        this.activity.refreshLayout.setClickable(true);
        this.activity.listView.setClickable(true);
    }
}

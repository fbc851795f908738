/*
 * When the sliding drawer opens, this switches the handle image to the pull-up drawable and makes
 * the refresh layout and the list view non-clickable. It works directly on the views of the
 * activity it holds.
 */
package com.dalvivan.me.activity;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;

class ActivityDrawerListener implements MultiDirectionSlidingDrawer.DrawerOpenListener {
    final ActivityDetailActivity activity;

    ActivityDrawerListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.handlerImage.setImageResource(R.drawable.bg_pull_up);
        activity.refreshLayout.setClickable(false);
        activity.listView.setClickable(false);
    }
}

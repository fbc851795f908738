package com.dalvivan.me.activity;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;

/**
 * Set as the drawer's open listener: switches the handle image and stops the refresh layout and
 * participant list from taking clicks while the drawer is open.
 */
class DrawerCloseListener implements MultiDirectionSlidingDrawer.DrawerOpenListener {
	final ActivityDetailIntentActivity activity;

	DrawerCloseListener(ActivityDetailIntentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.handleImage.setImageResource(R.drawable.bg_pull_up);
		activity.refreshLayout.setClickable(false);
		activity.participantList.setClickable(false);
	}
}

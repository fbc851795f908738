package com.dalvivan.me.activity;

/**
 * Runs the group-creation quota check (funid 131) when the screen opens.
 */
class InitRequestRunnable implements Runnable {
	final GroupCreateActivity activity;

	InitRequestRunnable(GroupCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestLocation();
	}
}

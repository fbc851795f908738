/*
 * Scrolls the BaseMoodFragment's list view to owner.totalCount; any exception thrown while
 * scrolling is caught and dropped.
 */
package com.my.pulltorefresh.feed;

class ReloadRunnable2 implements Runnable {
	final BaseMoodFragment owner;
	ReloadRunnable2(BaseMoodFragment secondLevelFragment) {
		this.owner = secondLevelFragment;
	}

	@Override
	public void run() {
		try {
			owner.scrollToPosition(owner.listView,
					owner.totalCount);
		} catch (Exception e) {
		}

	}
}

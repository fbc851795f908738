/*
 * Runnable that scrolls the fragment's list to the position held in totalCount and silently drops
 * any exception the scroll throws.
 */
package com.my.pulltorefresh.feed;

class DelayedLoadTask implements Runnable {
	final BaseMoodListFragment owner;

	DelayedLoadTask(BaseMoodListFragment fragment) {
		owner = fragment;
	}

	public void run() {
		try {
			owner.scrollToPosition(owner.lv,
					((BaseMoodListFragment) owner).totalCount);
		} catch (Exception exception) {
		}
	}
}

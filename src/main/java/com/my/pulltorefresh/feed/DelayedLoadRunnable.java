/*
 * Runnable that scrolls the fragment's list view to its stored offset, swallowing any exception
 * the scroll throws.
 */
package com.my.pulltorefresh.feed;

class DelayedLoadRunnable implements Runnable {
	final PullListFragment outer;

	DelayedLoadRunnable(PullListFragment fragment) {
		outer = fragment;
	}

	@Override
	public void run() {
		try {
			outer.scrollToPosition(outer.listView, outer.offset);
		} catch (Exception e) {
			// failures are ignored
		}
	}

}

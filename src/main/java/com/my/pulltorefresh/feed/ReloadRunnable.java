/*
 * Scrolls the owner's list view to owner.totalCount; any exception thrown while scrolling is
 * caught and dropped.
 */
package com.my.pulltorefresh.feed;

	class ReloadRunnable implements Runnable {
		final BaseFeedFragment owner;
		
		ReloadRunnable(BaseFeedFragment owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			try {
				owner.scrollToPosition(
						owner.listView, owner.totalCount);
			} catch (Exception e) {
			}

		}
	}

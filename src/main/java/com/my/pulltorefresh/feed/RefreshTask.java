/*
 * Scrolls the fragment's list to position totalCount, and swallows any exception so the runnable
 * never throws.
 */
package com.my.pulltorefresh.feed;

class RefreshTask implements Runnable{
	final BaseListFragment fragment;
	
	RefreshTask(BaseListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.scrollToPosition(fragment.listView,fragment.totalCount);
		} catch (Exception ce) {
		}
		
	}
}

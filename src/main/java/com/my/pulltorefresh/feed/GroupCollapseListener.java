/*
 * Collapse listener that keeps a reference to the fragment but takes no action when a group
 * collapses.
 */
package com.my.pulltorefresh.feed;

import android.widget.ExpandableListView;

class GroupCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {
	final BaseMoodListFragment owner;

	GroupCollapseListener(BaseMoodListFragment fragment) {
		owner = fragment;
	}

	public void onGroupCollapse(int groupPosition) {
	}
}

/*
 * Expand listener that keeps a reference to the fragment but takes no action when a group expands.
 */
package com.my.pulltorefresh.feed;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final BaseMoodListFragment owner;

	GroupExpandListener(BaseMoodListFragment fragment) {
		owner = fragment;
	}

	public void onGroupExpand(int groupPosition) {
	}
}

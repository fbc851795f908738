/*
 * Group-click listener for the fragment's expandable list that keeps at most one group open and
 * records the open group in the fragment's expandedGroup field, which is -1 when none is open.
 * Clicks on groups whose ListResult has no children change nothing. Every click returns true, so
 * the list's default expand and collapse handling never runs. Each click that expands or collapses
 * also moves collapsedGroup into previousExpandedGroup and stores the clicked position in
 * collapsedGroup.
 */
package com.my.pulltorefresh.feed;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalvivan.log.Logger;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
	final BaseMoodListFragment owner;

	GroupClickListener2(BaseMoodListFragment fragment) {
		owner = fragment;
	}

	public boolean onGroupClick(ExpandableListView parent, View clickedView,
			int groupPosition, long id) {
		Logger.log((new StringBuilder("lv_center:")).append(owner.lv).toString());
		// only groups with children can be expanded; at most one group is open at a time
		if (((ListResult) owner.items
						.get(groupPosition)).children != null
				&& ((ListResult) owner.items
						.get(groupPosition)).children.size() > 0) {

			if (owner.expandedGroup == -1) {
				owner.lv.expandGroup(groupPosition);
				Logger.log((new StringBuilder("groupPosition:")).append(groupPosition).toString());
				Logger.log((new StringBuilder("mList.size():")).append(owner.items
								.size()).toString());
				// When the clicked group is the last one, at position items.size()-1 (for example
				// 4 of 5), it is also selected in the list.
				if (groupPosition == owner.items.size() - 1)
					owner.lv
							.setSelectedGroup(groupPosition);
				owner.expandedGroup = groupPosition;
				owner.previousExpandedGroup = owner.collapsedGroup;
				owner.collapsedGroup = groupPosition;

			} else if (owner.expandedGroup == groupPosition) {
				owner.lv.collapseGroup(owner.expandedGroup);
				owner.expandedGroup = -1;
				owner.previousExpandedGroup = owner.collapsedGroup;
				owner.collapsedGroup = groupPosition;
			} else {
				// A different group is open, so it is closed first and only the clicked group
				// stays expanded.
				owner.lv.collapseGroup(owner.expandedGroup);
				owner.lv.expandGroup(groupPosition);
				if (groupPosition == owner.items.size() - 1) {
					owner.lv.setSelectedGroup(groupPosition);
				}
				owner.expandedGroup = groupPosition;

				owner.previousExpandedGroup = owner.collapsedGroup;
				owner.collapsedGroup = groupPosition;
			}
		}

		return true;
	}
}

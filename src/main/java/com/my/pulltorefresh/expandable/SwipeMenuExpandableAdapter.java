/*
 * The adapter PullabeSwipeMenuExpandableListView installs. It reads the list's menu creator and
 * click listener at call time, so setters called after setAdapter still take effect.
 */
package com.my.pulltorefresh.expandable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.elnetra.swipemenulistview.SwipeMenu;

class SwipeMenuExpandableAdapter extends BaseSwipeMenuExpandableAdapter {
	final PullabeSwipeMenuExpandableListView listView;

    SwipeMenuExpandableAdapter(PullabeSwipeMenuExpandableListView listView, Context context, BaseExpandableListAdapter adapter) {
        super(context, adapter);
    	this.listView = listView;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        // Without a creator the menu stays empty.
        if (listView.menuCreator != null) {
        	listView.menuCreator.create(menu);
        }
    }

    @Override
    public void onSwipeItemClick(SwipeMenuLayout swipeMenuLayout, SwipeMenu menu, int index) {
        if (listView.menuItemClickListener != null) {
        	listView.menuItemClickListener.onMenuItemClick(swipeMenuLayout.getPosition(), menu, index);
        }
        // After the tap is reported, the row the list last tracked has its menu closed.
        if (listView.touchedItem != null) {
        	listView.touchedItem.closeMenu();
        }
    }

	@Override
	public android.view.View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Adds nothing over the base wrapping.
		return super.getGroupView(groupPosition, isExpanded, convertView,
				parent);
	}
}

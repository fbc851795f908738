/*
 * Passes a tap on menu item index 0 to owner.buildSwipeMenu with the row position, menu and index;
 * taps on any other index do nothing.
 */
package com.my.pulltorefresh.feed;

import com.my.pulltorefresh.expandable.PullabeSwipeMenuExpandableListView;
import com.elnetra.swipemenulistview.SwipeMenu;

	 class SwipeMenuItemClickListener implements PullabeSwipeMenuExpandableListView.OnMenuItemClickListener {
		final BaseMoodFragment owner;
		
		SwipeMenuItemClickListener(BaseMoodFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			// 删除
			case 0:
				owner.buildSwipeMenu(position, menu, index);
				break;
			}
		}

	}

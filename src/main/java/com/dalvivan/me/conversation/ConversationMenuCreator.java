/*
 * Builds the swipe-to-reveal menu for each conversation row. Its content depends on the row's view
 * type: types 10 and 11 each get one delete button built the same way, and type 12 and any other
 * type get no menu items.
 */
package com.dalvivan.me.conversation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.swipemenulistview.SwipeMenu;
import com.elnetra.swipemenulistview.SwipeMenuCreator;
import com.elnetra.swipemenulistview.SwipeMenuItem;

class ConversationMenuCreator implements SwipeMenuCreator {
	final ChatHistoryFragment fragment;

	ConversationMenuCreator(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public void create(final SwipeMenu menu) {
		// 根据菜单的视图类型创建删除菜单
		switch (menu.getViewType()) {
		// The view type comes from the list adapter, so these case values must match the types the
		// adapter reports.
		case 10:
			buildDeleteItem(menu);
			break;
		case 11:
			buildSecondDeleteItem(menu);
			break;
		case 12:
			break;
		default:
			break;
		}
	}

	/**
	 * 创建第一个删除菜单
	 * 
	 * @param menu
	 */
	private void buildDeleteItem(final SwipeMenu menu) {
		// The application context is used for the item, while the width converts 65 dip to pixels
		// using the activity's display metrics.
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				fragment.getActivity().getApplicationContext());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// set item width
		deleteItem.setWidth(AppUtils.getPixelsFromDip(
				fragment.getActivity(), 65));
		// set a icon
		deleteItem.setIcon(R.drawable.bg_swipe_delete);
		// add to menu
		menu.addMenuItem(deleteItem);

	}

	/**
	 * 创建第二个删除菜单
	 * 
	 * @param menu
	 */
	private void buildSecondDeleteItem(final SwipeMenu menu) {
		// Builds the same single delete button as buildDeleteItem, so a swipe on either row type
		// shows the same item.
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				fragment.getActivity().getApplicationContext());
		// set item background
		deleteItem
				.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// set item width
		deleteItem.setWidth(AppUtils.getPixelsFromDip(
				fragment.getActivity(), 65));
		// set a icon
		deleteItem.setIcon(R.drawable.bg_swipe_delete);
		// add to menu
		menu.addMenuItem(deleteItem);

	}
}

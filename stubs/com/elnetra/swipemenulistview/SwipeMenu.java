// Stand-in for the swipe-menu list library's SwipeMenu: part of the working replacement; the menu items of one
// row, built by a SwipeMenuCreator for the row's view type.
package com.elnetra.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public SwipeMenu(Context context) { }

	public void addMenuItem(SwipeMenuItem item) { items.add(item); }
	public List<SwipeMenuItem> getMenuItems() { return items; }
	public void setViewType(int type) { viewType = type; }
	public int getViewType() { return viewType; }
}

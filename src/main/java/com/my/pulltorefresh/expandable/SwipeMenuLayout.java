/*
 * Builds one clickable vertical cell per SwipeMenuItem, with an optional icon and title, and
 * reports clicks to the listener with the item's index. The index is the cell's view id, numbered
 * from 0 in menu order. position is only stored here; SwipeEnableChecker.setPosition sets it for
 * the listener to read.
 */
package com.my.pulltorefresh.expandable;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetra.swipemenulistview.SwipeMenu;
import com.elnetra.swipemenulistview.SwipeMenuItem;

/**
 * 一行侧滑出来的菜单：每个菜单项一个按钮，点击回调 onSwipeItemClick(菜单, 菜单项序号)
 */
public class SwipeMenuLayout extends LinearLayout implements View.OnClickListener {

	private final SwipeMenu menu;
	private OnSwipeItemClickListener onItemClickListener;
	private int position;

	public SwipeMenuLayout(SwipeMenu menu, PullabeSwipeMenuExpandableListView listView) {
		super(listView.getContext());
		this.menu = menu;
		int id = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			// Ids follow menu order, so onClick can pass getId() as the item index.
			addItem(item, id++);
		}
	}

	private void addItem(SwipeMenuItem item, int id) {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		// Fixed item width; matching the parent lets the cell fill the row height the menu is
		// measured to.
		parent.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent);
		if (item.getIcon() != null) {
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(item.getIcon());
			parent.addView(icon);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			TextView title = new TextView(getContext());
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			parent.addView(title);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (onItemClickListener != null) {
			onItemClickListener.onSwipeItemClick(this, menu, v.getId());
		}
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public interface OnSwipeItemClickListener {
		void onSwipeItemClick(SwipeMenuLayout view, SwipeMenu menu, int index);
	}
}

/*
 * Wraps another expandable adapter and passes every data query straight through to it, changing
 * only group views. Each group row the wrapped adapter builds is placed in a SwipeEnableChecker
 * with a SwipeMenuLayout, whose menu a subclass fills in createMenu. Child rows come back
 * unwrapped. Taps on a menu entry return through onSwipeItemClick. The parent given to
 * getGroupView must be a PullabeSwipeMenuExpandableListView, which also supplies the open and
 * close interpolators.
 */
package com.my.pulltorefresh.expandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.elnetra.swipemenulistview.SwipeMenu;

public abstract class BaseSwipeMenuExpandableAdapter extends BaseExpandableListAdapter implements
        SwipeMenuLayout.OnSwipeItemClickListener {

    private BaseExpandableListAdapter wrappedAdapter;
    private Context context;
    private PullabeSwipeMenuExpandableListView.OnMenuItemClickListener menuItemClickListener;

    public BaseSwipeMenuExpandableAdapter(Context context, BaseExpandableListAdapter adapter) {
        wrappedAdapter = adapter;
        this.context = context;
    }

    public abstract void createMenu(SwipeMenu menu);

    /**
     * Forwards a menu tap with the layout's position, and does nothing when no listener is set.
     */
    @Override
    public void onSwipeItemClick(SwipeMenuLayout swipeMenuLayout, SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(swipeMenuLayout.getPosition(), menu, index);
        }
    }

    /**
     * Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes the list showing
     * this wrapper.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}

	@Override
	public int getGroupCount() {
		return wrappedAdapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return wrappedAdapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return wrappedAdapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return wrappedAdapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return wrappedAdapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return wrappedAdapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view that is already a wrapper is never handed back, since the wrapped
		// adapter did not create it. The wrapped adapter gets null and builds a new row.
		View result = wrappedAdapter.getGroupView(groupPosition, isExpanded,
				convertView instanceof SwipeEnableChecker ? null : convertView, parent);
		// A fresh menu is built on every call, typed by the wrapped group type so createMenu can
		// vary menus per row type.
		SwipeMenu menu = new SwipeMenu(context);
        menu.setViewType(wrappedAdapter.getGroupType(groupPosition));
        createMenu(menu);
        SwipeMenuLayout menuLayout = new SwipeMenuLayout(menu, (PullabeSwipeMenuExpandableListView)parent);
        menuLayout.setOnSwipeItemClickListener(this);
        SwipeEnableChecker swipeLayout = new SwipeEnableChecker(result, menuLayout, ((PullabeSwipeMenuExpandableListView) parent).getCloseInterpolator(), ((PullabeSwipeMenuExpandableListView) parent).getOpenInterpolator());
        swipeLayout.setPosition(groupPosition);
        return swipeLayout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows get no swipe menu.
		return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
	}

}

// Stand-in for the swipe-menu list library's SwipeMenuListView: working replacement. A ListView whose rows
// (SwipeMenuLayout) show the menu the creator built for their view type when swiped left, and report taps
// on its buttons as a(position, menu, index). The swipe listener hears a(position) when a swipe starts and
// b(position) when it ends.
package com.elnetra.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	/** Menu button taps: a(position, menu, index). */
	public interface a_2 {
		void a(int position, SwipeMenu menu, int index);
	}

	/** Swipes: a(position) at the start, b(position) at the end. */
	public interface b_2 {
		void a(int position);
		void b(int position);
	}

	private SwipeMenuCreator menuCreator;
	a_2 menuItemClickListener;
	private b_2 swipeListener;
	private SwipeMenuLayout touchView;
	private int touchPosition = -1, state;
	private float downX, downY;
	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	public SwipeMenuListView(Context context) { super(context); }
	public SwipeMenuListView(Context context, AttributeSet attrs) { super(context, attrs); }
	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public void setMenuCreator(SwipeMenuCreator creator) { menuCreator = creator; }
	public void setOnMenuItemClickListener(a_2 l) { menuItemClickListener = l; }
	public void setOnSwipeListener(b_2 l) { swipeListener = l; }

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null) return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int oldPosition = touchPosition;
			downX = ev.getX();
			downY = ev.getY();
			state = 0;
			touchPosition = pointToPosition((int) downX, (int) downY);
			// A touch on the open row goes on moving it; a touch elsewhere only closes it.
			if (touchPosition == oldPosition && touchView != null && touchView.isOpen()) {
				state = 1;
				touchView.onSwipe(ev);
				return true;
			}
			if (touchView != null && touchView.isOpen()) {
				touchView.close();
				touchView = null;
				return super.onTouchEvent(ev);
			}
			View v = getChildAt(touchPosition - getFirstVisiblePosition());
			touchView = v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
			if (touchView != null) touchView.onSwipe(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == 1) {
				touchView.onSwipe(ev);
				// The list must not take a swipe for a press or a scroll.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}
			if (state == 0) {
				if (Math.abs(ev.getY() - downY) > slop) state = 2;
				else if (Math.abs(ev.getX() - downX) > slop) {
					state = 1;
					if (swipeListener != null) swipeListener.a(touchPosition);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == 1) {
				touchView.onSwipe(ev);
				if (swipeListener != null) swipeListener.b(touchPosition);
				if (!touchView.isOpen()) {
					touchPosition = -1;
					touchView = null;
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Puts each row of the app's adapter into a SwipeMenuLayout with the menu built for its view type. */
	private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) { this.adapter = adapter; }

		public ListAdapter getWrappedAdapter() { return adapter; }
		public int getCount() { return adapter.getCount(); }
		public Object getItem(int position) { return adapter.getItem(position); }
		public long getItemId(int position) { return adapter.getItemId(position); }
		@Override public boolean hasStableIds() { return adapter.hasStableIds(); }
		@Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
		@Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
		@Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
		@Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
		@Override public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
		@Override public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }

		public View getView(int position, View convertView, ViewGroup parent) {
			// A row the list hands back keeps its layout: its content is rebound and its menu rebuilt.
			SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
					: new SwipeMenuLayout(SwipeMenuListView.this);
			SwipeMenu menu = new SwipeMenu(getContext());
			menu.setViewType(adapter.getItemViewType(position));
			if (menuCreator != null) menuCreator.create(menu);
			row.bind(adapter.getView(position, row.content, parent), menu);
			row.position = position;
			return row;
		}
	}
}

/*
 * An expandable list that adds swipe-open menus to group rows and reports to a pull layout whether
 * it can be pulled down or up. setAdapter wraps any adapter in SwipeMenuExpandableAdapter, which
 * reads menuCreator, menuItemClickListener and touchedItem from this view. onTouchEvent decides
 * per gesture whether the finger swipes a row or scrolls the list, and sends swipes to the touched
 * SwipeEnableChecker. It clears swipeEnabled during a swipe move, so canPullDown and canPullUp
 * refuse a pull while a row is dragged.
 */
package com.my.pulltorefresh.expandable;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.my.pulltorefresh.pullableview.Pullable;
import com.elnetra.swipemenulistview.SwipeMenu;
import com.elnetra.swipemenulistview.SwipeMenuCreator;

public class PullabeSwipeMenuExpandableListView extends ExpandableListView implements Pullable {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Slops start in dp, and init converts them to pixels once; at density 2, 3dp becomes 6px and
	 * 5dp becomes 10px.
	 */
	private int horizontalSlop = 3;
	private int verticalSlop = 5;
	SwipeEnableChecker touchedItem;
	SwipeMenuCreator menuCreator;

	OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	private boolean swipeEnabled = true;

	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;

	/**
	 * 0 while the gesture is undecided, 1 once it is a horizontal row swipe, 2 once it is a
	 * vertical scroll.
	 */
	private int swipeState = 0;

	private float downX;
	private float downY;
	private int touchedPosition;

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// The given adapter must be a BaseExpandableListAdapter or the cast throws.
		super.setAdapter(new SwipeMenuExpandableAdapter(this, getContext(),
				(BaseExpandableListAdapter)adapter));
	}

	public PullabeSwipeMenuExpandableListView(Context context) {
		super(context);
		init();
	}

	public PullabeSwipeMenuExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullabeSwipeMenuExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
		swipeState = 0;
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		this.closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		this.openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no touched row, only a down event is examined here; everything else goes straight
		// to the list.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && touchedItem == null) {
			return super.onTouchEvent(ev);
		}
		MotionEventCompat.getActionMasked(ev);
		int oldPos;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			swipeEnabled = true;
			oldPos = touchedPosition;
			downX = ev.getX();
			downY = ev.getY();
			swipeState = 0;
			touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A new press on the row whose menu is already open continues that swipe and consumes
			// the event.
			if (touchedPosition == oldPos && touchedItem != null
					&& touchedItem.isOpen()) {
				swipeState = 1;
				touchedItem.onSwipe(ev);
				return true;
			}

			View view = getChildAt(touchedPosition - getFirstVisiblePosition());
			// Pressing any other row while a menu is open just closes that menu and lets the list
			// handle the press.
			if (touchedItem != null && touchedItem.isOpen()) {
				touchedItem.closeMenu();
				touchedItem = null;
				return super.onTouchEvent(ev);
			}
			if (view instanceof SwipeEnableChecker) {
				touchedItem = (SwipeEnableChecker) view;
			} else {
				touchedItem = null;
			}

			if (touchedItem != null) {
				touchedItem.onSwipe(ev);
			}

			break;

		case MotionEvent.ACTION_UP:
			swipeEnabled = true;
			if (swipeState == 1) {
				if (touchedItem != null) {
					touchedItem.onSwipe(ev);
					// A row that ended closed is forgotten, so onSwipeEnd then reports -1.
					if (!touchedItem.isOpen()) {
						touchedPosition = -1;
						touchedItem = null;
					}
				}
				if (swipeListener != null)
					swipeListener.onSwipeEnd(touchedPosition);
				// The list receives a cancel instead of the up, so the swipe never counts as an
				// item click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs((ev.getY() - downY));
			float dx = Math.abs((ev.getX() - downX));
			if (swipeState == 1) {
				if (touchedItem != null) {
					swipeEnabled = false;
					touchedItem.onSwipe(ev);
				}
				// During a swipe the list gets a cancel and an empty selector state, so it neither
				// scrolls nor shows a pressed row.
				getSelector().setState(new int[] { 0 });
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			} else if (swipeState == 0) {
				// Vertical movement is tested first, so a move past both slops becomes a scroll,
				// not a swipe.
				if (Math.abs(dy) > verticalSlop) {
					swipeState = 2;
				} else if (dx > horizontalSlop) {
					swipeState = 1;
					if (swipeListener != null) {
						swipeListener.onSwipeStart(touchedPosition);
					}
				}
			}
			break;

		default:
			break;

		}
		return super.onTouchEvent(ev);
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	@Override
	public boolean canPullDown() {
		try {
			// An empty list allows pulling down. Otherwise the first row must sit at the top and
			// no swipe move may be in progress.
			if (getCount() == 0) {
				// 没有item的时候也可以下拉刷新
				return true;
			} else if (getFirstVisiblePosition() == 0
					&& getChildAt(0).getTop() >= 0) {
				// 滑到ListView的顶部了
				if(!swipeEnabled){
					return false;
				}else{
					return true;
				}
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean canPullUp() {
		try {
			// Pulling up needs no swipe move in progress, plus either an empty list or a last row
			// whose bottom lies inside the view height. Any exception answers false.
			if (getCount() == 0) {
				// 没有item的时候也可以上拉加载
				if(!swipeEnabled){
					return false;
				}else{
					return true;
				}
			} else if (getLastVisiblePosition() == (getCount() - 1)) {
				// 滑到底部了
				if (swipeEnabled
						&& getChildAt(getLastVisiblePosition()
								- getFirstVisiblePosition()) != null
						&& getChildAt(
								getLastVisiblePosition()
										- getFirstVisiblePosition())
								.getBottom()
								<= getMeasuredHeight())
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}

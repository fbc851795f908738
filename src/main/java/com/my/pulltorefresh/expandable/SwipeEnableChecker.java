/*
 * Row container for a swipe-menu list: the menu sits just past the content's right edge, and both
 * slide left together by an offset kept between 0 and the menu width. onSwipe receives the list's
 * touch events and follows the drag through swipe(). On release it calls openMenu or closeMenu,
 * which start a 350 ms scroller that computeScroll then steps each frame. state tells
 * computeScroll which scroller to follow.
 */
package com.my.pulltorefresh.expandable;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 一行的容器：内容视图加右侧的菜单，左滑超过菜单一半宽度或快速左滑时打开菜单，否则收回
 */
public class SwipeEnableChecker extends FrameLayout {
	private static final int STATE_CLOSE = 0, STATE_OPEN = 1;

	private final View contentView;
	private final SwipeMenuLayout menuView;
	private final GestureDetector gestureDetector;
	private final Scroller openScroller, closeScroller;
	private int state = STATE_CLOSE;
	private int downX;
	private int baseX;

	boolean isFling;
	int minFlingDistance;
	int maxFlingVelocityX;

	public SwipeEnableChecker(View contentView, SwipeMenuLayout menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		closeScroller = closeInterpolator != null ? new Scroller(getContext(), closeInterpolator) : new Scroller(getContext());
		openScroller = openInterpolator != null ? new Scroller(getContext(), openInterpolator) : new Scroller(getContext());
		minFlingDistance = dpToPx(15);
		// Negative because a leftward motion has a negative x velocity.
		maxFlingVelocityX = -dpToPx(500);
		gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(contentView);
		addView(menuView);
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setPosition(int position) {
		menuView.setPosition(position);
	}

	/** 处理列表转来的触摸事件，返回 false 表示这次滑动收回了菜单 */
	public boolean onSwipe(MotionEvent event) {
		// The detector sees each event first, so any fling it records is in place before ACTION_UP
		// reads isFling.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			isFling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dis = (int) (downX - event.getX());
			if (state == STATE_OPEN) {
				// When the menu is open, the offset starts from the full menu width, e.g. menu 200
				// px and finger 50 px to the right: -50 + 200 = 150.
				dis += menuView.getWidth();
			}
			swipe(dis);
			break;
		case MotionEvent.ACTION_UP:
			// Opens on a fling or on a leftward drag past half the menu (over 100 px for a 200 px
			// menu); otherwise it closes and returns false.
			if (isFling || (downX - event.getX()) > (menuView.getWidth() / 2)) {
				openMenu();
			} else {
				closeMenu();
				return false;
			}
			break;
		}
		return true;
	}

	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	private void swipe(int dis) {
		// Clamped to 0..menu width, e.g. 250 becomes 200 for a 200 px menu.
		dis = Math.max(0, Math.min(dis, menuView.getWidth()));
		contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis, getMeasuredHeight());
		menuView.layout(contentView.getWidth() - dis, menuView.getTop(),
				contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
	}

	@Override
	public void computeScroll() {
		if (state == STATE_OPEN) {
			if (openScroller.computeScrollOffset()) {
				swipe(openScroller.getCurrX());
				postInvalidate();
			}
		} else if (closeScroller.computeScrollOffset()) {
			// The close scroller counts from 0 up to baseX, so this moves the offset from baseX
			// back to 0.
			swipe(baseX - closeScroller.getCurrX());
			postInvalidate();
		}
	}

	public void closeMenu() {
		state = STATE_CLOSE;
		// Current offset, taken from the content's negative left edge, e.g. left -120 gives 120.
		baseX = -contentView.getLeft();
		closeScroller.startScroll(0, 0, baseX, 0, 350);
		postInvalidate();
	}

	private void openMenu() {
		state = STATE_OPEN;
		// Runs from the current offset over the rest of the menu, e.g. menu 200 and left -80:
		// start 80, distance 120.
		openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth() + contentView.getLeft(), 0, 350);
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
		menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
				contentView.getMeasuredHeight());
	}
}

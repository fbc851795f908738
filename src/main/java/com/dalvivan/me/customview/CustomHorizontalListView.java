/*
 * Horizontal AdapterView that keeps child views only for the items on screen and tracks a scroll
 * offset in pixels. Each layout pass clamps nextX to 0..maxX and moves the children by dx =
 * currentX - nextX. It removes children that scrolled out and queues them for reuse as
 * convertView, adds adapter views at either edge, and places the children starting at
 * displayOffset. Flings run on a Scroller that is read inside onLayout, and onDown stops it.
 * Layout state is guarded by synchronizing on the view.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表：只创建看得见的条目，移出屏幕的条目放回队列复用；拖动和快速滑动由 HorizontalListGestureListener 处理
 */
public class CustomHorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Adapter index of the item just left of the first child, where -1 means there is none.
	 * rightViewIndex is the index of the next item to add on the right.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	private int currentX;
	int nextX;
	/**
	 * The largest allowed scroll offset. It stays at MAX_VALUE, meaning unknown, until the last
	 * item has been added.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * The left edge of the first child, in view coordinates.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gesture;
	private final Queue<View> removedViewQueue = new LinkedList<View>();
	OnItemSelectedListener onItemSelected;
	OnItemClickListener onItemClicked;
	OnItemLongClickListener onItemLongClicked;
	boolean dataChanged = false;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

	public CustomHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelected = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClicked = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClicked = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// Unregisters from the old adapter so that its changes no longer reach dataObserver.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/** 滚到让 position 的条目靠左（条目宽度按第一个可见条目计算） */
	@Override
	public void setSelection(int position) {
		View first = getChildAt(0);
		if (first != null) {
			synchronized (this) {
				nextX = Math.max(0, position * first.getMeasuredWidth());
			}
			requestLayout();
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets each item choose its own width, up to the list's size.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// 数据变了：保留滚动位置，重新生成条目
			int oldCurrentX = currentX;
			// initView resets currentX to 0, so the old offset is saved first and reapplied as
			// nextX. The children are then rebuilt from index 0 and shifted to that offset.
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 0 and nextX 30 give dx -30, so every child shifts 30 px to the left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(new LayoutRequestRunnable(this));
		}
	}

	private void fillList(int dx) {
		View child = getChildAt(getChildCount() - 1);
		fillListRight(child != null ? child.getRight() : 0, dx);
		child = getChildAt(0);
		fillListLeft(child != null ? child.getLeft() : 0, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, a right edge of 1500 for the last item and a width of 1080
				// give maxX 420. A list narrower than the view gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Keeps displayOffset at the left edge of the new first child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// Moving the offset right by the removed width keeps the remaining children where they
			// were.
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				// Each child's right padding is added as an extra gap after its measured width.
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event, including those a child has already handled.
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The velocity is negated because a leftward swipe (negative velocityX) increases the
			// offset. The fling is bounded to 0..maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}
}

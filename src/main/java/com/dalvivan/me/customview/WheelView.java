/*
 * Scrollable wheel of text items from a DataSource, sized for five rows with the selected row
 * centered on a highlight drawable. Touch events go to a GestureDetector with a
 * WheelGestureListener, and a WheelScrollHandler runs the animation; both receive this view and
 * share its package-private scroll fields. doScroll accumulates a pixel offset and changes
 * currentItem each time a whole row is crossed. After a touch ends, justify settles the leftover
 * offset and finishScrolling clears the scrolling flag. Listeners are told of each item change
 * with the old and new index.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dalvivan.me.R;
import com.dalvivan.me.adapter.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动，停下后对齐到最近一项；选中项变化时回调 WheelChangeListener
 */
public class WheelView extends View {
	private static final int SCROLLING_DURATION = 400;
	private static final int VISIBLE_ITEMS = 5;

	DataSource adapter;
	/**
	 * Index into the adapter, kept within 0..count-1 by setAdapter and setCurrentItem.
	 */
	int currentItem = 0;
	boolean isCyclic = false;
	int textSize;
	private String label;

	Scroller scroller;
	int lastScrollY;
	boolean isScrollingPerformed;
	/**
	 * Pixel shift of all rows from their resting places; a positive value moves rows down.
	 */
	int scrollingOffset;
	final WheelScrollHandler animationHandler = new WheelScrollHandler(this);
	private final GestureDetector gestureDetector;
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18dp converted to pixels; the row height is twice this.
		textSize = (int) (18 * context.getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(DataSource adapter) {
		this.adapter = adapter;
		// Clamps the index so a shorter adapter does not leave it past the end; an empty adapter
		// gives 0. No listener is notified here.
		if (currentItem >= adapter.getCount()) {
			currentItem = Math.max(0, adapter.getCount() - 1);
		}
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		if (index < 0 || index >= adapter.getCount()) {
			if (!isCyclic) {
				return;
			}
			// In cyclic mode, out-of-range indices wrap: with 10 items, -1 becomes (-1%10+10)%10 =
			// 9 and 12 becomes 2.
			index = (index % adapter.getCount() + adapter.getCount()) % adapter.getCount();
		}
		if (index != currentItem) {
			// The offset is reset so the new item rests centered; doScroll saves and restores its
			// own offset around this call.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (WheelChangeListener listener : changingListeners) {
				listener.onValueChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for five rows: a text size of 36px gives 72px rows and 360px in all, and
		// resolveSize lets the parent's spec override that.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		Drawable center = getResources().getDrawable(R.drawable.wheel_val);
		center.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		center.draw(canvas);
		// Three rows on each side of the center are drawn, one more than the visible two, so rows
		// sliding in during a scroll are already painted.
		int range = VISIBLE_ITEMS / 2 + 1;
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % adapter.getCount() + adapter.getCount()) % adapter.getCount();
			} else if (index < 0 || index >= adapter.getCount()) {
				continue;
			}
			String text = adapter.getTitle(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The row within half a row of the center is drawn black with the label; mid-scroll
			// this can be a neighbor of currentItem.
			boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
			paint.setTextSize(textSize);
			paint.setColor(selected ? Color.BLACK : Color.GRAY);
			if (selected && label != null) {
				text += label;
			}
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Moving the baseline by half of ascent+descent centers the glyphs vertically on y.
			canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// When the gesture detector does not consume an UP event, the wheel is snapped to a row.
		// True is always returned so the rest of the gesture keeps arriving.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** 按偏移滚动，跨过整项时换选中项 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		// Division truncates toward zero: with 72px rows, an offset of 150 gives count 2 and
		// selects two items up (currentItem - 2), while -100 gives -1, one item down.
		int count = scrollingOffset / getItemHeight();
		int pos = currentItem - count;
		int n = adapter.getCount();
		if (isCyclic && n > 0) {
			pos = (pos % n + n) % n;
		} else if (isScrollingPerformed) {
			// While isScrollingPerformed is set, positions past either end are pinned and count is
			// cut to the steps actually taken. For example, currentItem 1 with count 3 gives count
			// 1 and pos 0, and the rest stays in the offset.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= n) {
				count = currentItem - n + 1;
				pos = n - 1;
			}
		} else {
			pos = Math.max(0, Math.min(n - 1, pos));
		}
		// setCurrentItem zeroes scrollingOffset, so the offset is saved here and then reduced by
		// the rows stepped over.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * getItemHeight();
		// A positive offset beyond the view height is folded to between one and two view heights.
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Removes both message codes used with the animation handler, so setNextMessage leaves only
	 * one pending.
	 */
	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	/** 停下后把偏移对齐到最近的一项 */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// Past half a row, the offset is replaced by its distance to the next row in the same
		// direction: with 72px rows, 50 becomes 50 - 73 = -23. Unless the wheel is cyclic, a
		// negative offset at item 0 is left as it is.
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getCount() : currentItem > 0;
		if ((isCyclic || needToIncrease) && Math.abs(offset) > itemHeight / 2f) {
			offset += offset < 0 ? itemHeight + 1 : -(itemHeight + 1);
		}
		// Offsets of 1px or less finish at once; larger ones start a 400ms scroller run and post
		// message 1 to the animation handler.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	void finishScrolling() {
		// Clearing the flag puts doScroll back into plain clamping of positions to the adapter
		// range.
		isScrollingPerformed = false;
		invalidate();
	}
}

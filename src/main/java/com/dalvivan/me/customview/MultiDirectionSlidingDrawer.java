/*
 * Drawer ViewGroup whose handle and content children are found by ids set in XML and laid out from
 * a single coordinate, handlePos, along the drawer's axis. A touch down on the handle starts
 * tracking, and moves drag handlePos between closedPos and openedPos. On release, a tap toggles
 * the drawer and a drag snaps it to the nearer end. A snap runs the Scroller through the animation
 * runnable every 16 ms and ends in openDrawer or closeDrawer. These set expanded and the content's
 * visibility, and fire the listeners.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dalvivan.me.R;

/**
 * 可从四个方向拉出的抽屉：handle 是拉手，content 是内容。
 * direction：0 从上往下，1 从下往上，2 从左往右，3 从右往左。拖动拉手或点击拉手打开、关闭
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	public static final int DIRECTION_TOP_TO_BOTTOM = 0, DIRECTION_BOTTOM_TO_TOP = 1, DIRECTION_LEFT_TO_RIGHT = 2,
			DIRECTION_RIGHT_TO_LEFT = 3;

	private final int handleId, contentId;
	private View handle, content;
	/**
	 * vertical chooses the axis. invert is true for the top-to-bottom and left-to-right
	 * directions, where the content sits before the handle.
	 */
	private final boolean vertical, invert;
	/**
	 * bottomOffset pushes the closed handle past the edge. topOffset leaves a gap at the open end
	 * and also shortens the content.
	 */
	private final int bottomOffset, topOffset;
	private final boolean allowSingleTap, animateOnClick;
	private final int touchSlop;
	private final Scroller scroller;

	private boolean expanded;
	private boolean tracking;
	/**
	 * onLayout sets this from openedPos or closedPos when the drawer is idle; during a drag or an
	 * animation it is written directly.
	 */
	private int handlePos = Integer.MIN_VALUE; // 拉手的 top（竖直）或 left（水平）
	private int downPos, downHandlePos;
	private DrawerOpenListener onDrawerOpenListener;
	private DrawerCloseListener onDrawerCloseListener;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			// The Scroller's Y value holds the position on either axis, because animateTo only
			// scrolls in Y.
			if (scroller.computeScrollOffset()) {
				handlePos = scroller.getCurrY();
				requestLayout();
				postDelayed(this, 16);
			} else {
				handlePos = scroller.getFinalY();
				// The final position decides the state, so a snap back to closed calls
				// closeDrawer, which fires its listener only if the drawer was open.
				if (handlePos == openedPos()) {
					openDrawer();
				} else {
					closeDrawer();
				}
			}
		}
	};

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
		vertical = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_BOTTOM_TO_TOP;
		invert = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_LEFT_TO_RIGHT;
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		animateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
		// Both ids are required; if either is missing, the constructor throws here.
		if (handleId == 0 || contentId == 0) {
			throw new IllegalArgumentException("The handle and content attributes are required");
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// The content starts hidden, matching expanded being false.
		content.setVisibility(View.GONE);
	}

	private int size() {
		return vertical ? getHeight() : getWidth();
	}

	private int handleSize() {
		return vertical ? handle.getMeasuredHeight() : handle.getMeasuredWidth();
	}

	private int closedPos() {
		// Example for bottom-to-top with height 800, a 50 px handle and zero offsets: closed at
		// 750 and opened at 0. For top-to-bottom, closed is at 0 and opened at 750.
		return invert ? -bottomOffset : size() - handleSize() + bottomOffset;
	}

	private int openedPos() {
		return invert ? size() - handleSize() - topOffset : topOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical) {
			// The content fills the space that the handle and topOffset leave, so it reaches the
			// far edge when the drawer is open. With height 800, a 50 px handle and topOffset 0,
			// the content is 750 high and sits below the handle at 0.
			int contentHeight = height - handle.getMeasuredHeight() - topOffset;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
		} else {
			int contentWidth = width - handle.getMeasuredWidth() - topOffset;
			content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The handle is settled only when no drag or animation owns handlePos; otherwise their
		// position would be overwritten.
		if (!tracking && scroller.isFinished()) {
			handlePos = expanded ? openedPos() : closedPos();
		}
		int hw = handle.getMeasuredWidth(), hh = handle.getMeasuredHeight();
		int cw = content.getMeasuredWidth(), ch = content.getMeasuredHeight();
		if (vertical) {
			int hl = (r - l - hw) / 2;
			handle.layout(hl, handlePos, hl + hw, handlePos + hh);
			// Inverted drawers put the content before the handle, and the others put it after.
			int ct = invert ? handlePos - ch : handlePos + hh;
			content.layout(0, ct, cw, ct + ch);
		} else {
			int ht = (b - t - hh) / 2;
			handle.layout(handlePos, ht, handlePos + hw, ht + hh);
			int cl = invert ? handlePos - cw : handlePos + hw;
			content.layout(cl, 0, cl + cw, ch);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX(), y = (int) event.getY();
			// Only a down on the handle is intercepted; all other touches go to the children.
			if (x >= handle.getLeft() && x < handle.getRight() && y >= handle.getTop() && y < handle.getBottom()) {
				tracking = true;
				scroller.forceFinished(true);
				removeCallbacks(animation);
				downPos = vertical ? y : x;
				downHandlePos = handlePos;
				// The content is made visible so that it shows while being dragged; closeDrawer
				// hides it again.
				content.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		int pos = (int) (vertical ? event.getY() : event.getX());
		int moved = pos - downPos;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int low = Math.min(closedPos(), openedPos()), high = Math.max(closedPos(), openedPos());
			// The clamp takes the lower and higher of the two ends, because the closed end is the
			// larger one unless the drawer is inverted.
			handlePos = Math.max(low, Math.min(high, downHandlePos + moved));
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// A movement smaller than the touch slop counts as a tap.
			if (Math.abs(moved) < touchSlop) {
				if (allowSingleTap) {
					if (animateOnClick) {
						animateTo(expanded ? closedPos() : openedPos());
					} else if (expanded) {
						closeDrawer();
					} else {
						openDrawer();
					}
				} else {
					// With single tap disabled, a tap animates back to the position of the current
					// state.
					animateTo(expanded ? openedPos() : closedPos());
				}
			} else {
				// 过半就打开，否则收回
				boolean open = Math.abs(handlePos - openedPos()) < Math.abs(handlePos - closedPos());
				// Example: with closed at 750 and opened at 0, a release at 300 is nearer to 0, so
				// the drawer opens.
				animateTo(open ? openedPos() : closedPos());
			}
			break;
		}
		return true;
	}

	private void animateTo(int target) {
		// A 300 ms scroll in Y only; the runnable applies it frame by frame.
		scroller.startScroll(0, handlePos, 0, target - handlePos, 300);
		post(animation);
	}

	/** 直接打开抽屉 */
	public void open() {
		scroller.forceFinished(true);
		openDrawer();
	}

	private void openDrawer() {
		// The listener fires only on a real change of state, so repeated opens notify once;
		// closeDrawer works the same way.
		boolean wasExpanded = expanded;
		expanded = true;
		content.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
		if (!wasExpanded && onDrawerOpenListener != null) {
			onDrawerOpenListener.onDrawerOpened();
		}
	}

	private void closeDrawer() {
		boolean wasExpanded = expanded;
		expanded = false;
		content.setVisibility(View.GONE);
		requestLayout();
		invalidate();
		if (wasExpanded && onDrawerCloseListener != null) {
			onDrawerCloseListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(DrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(DrawerCloseListener onDrawerCloseListener) {
		this.onDrawerCloseListener = onDrawerCloseListener;
	}

	public interface DrawerOpenListener {
		void onDrawerOpened();
	}

	public interface DrawerCloseListener {
		void onDrawerClosed();
	}
}

/*
 * The layout vertically shifts a header, one content child and a footer by a single offset,
 * pullDownY + pullUpY, in onLayout. dispatchTouchEvent changes that offset while the Pullable
 * child allows pulling and moves through INIT, RELEASE_TO_REFRESH/RELEASE_TO_LOAD,
 * REFRESHING/LOADING and DONE. When the finger lifts, the moveBack runnable eases the offset back
 * toward zero on the handler, but stops at the header or footer height while a refresh or load is
 * running. The owner ends that phase with refreshFinish or loadMoreFinish, which shows the result
 * and then retracts the header or footer.
 */
package com.my.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.my.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的容器。内容是布局里的 Pullable 子视图，头部和底部由本类生成：
 * 内容在顶部时下拉超过头部高度松手回调 onRefresh，在底部时上拉超过底部高度松手回调 onLoadMore。
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Values for state. DONE has no case in changeState, so the result icon and text stay visible
	 * until INIT resets them.
	 */
	public static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
	/** refreshFinish / loadMoreFinish 的结果 */
	public static final int SUCCEED = 0, FAIL = 1;

	private int state = INIT;
	private OnRefreshListener listener;
	private float pullDownY, pullUpY; // 下拉为正，上拉为负
	/**
	 * The measured heights of the header and footer, re-read on every layout. Pulling past them
	 * arms a refresh or load.
	 */
	private float refreshDist, loadmoreDist;
	private float lastY;
	/**
	 * Divisor from finger travel to offset. Each move sets it to 2 + 2·tan(π/2 · pulled / height):
	 * for example 2 at rest, 4 at half the height, and growing without bound near the full height.
	 */
	private float radio = 2; // 手指移动与视图移动的比例
	/**
	 * When set to -1, the next ACTION_MOVE is skipped and the counter is reset.
	 */
	private int events; // 多点触控时为 -1，忽略这次移动
	/**
	 * isTouch marks a drag made during a refresh or load, so moveBack does not snap back. The pull
	 * flags are re-armed on each ACTION_DOWN and cleared when a pull reverses past zero.
	 */
	private boolean isTouch, canPullDown = true, canPullUp = true;

	private final LinearLayout refreshView, loadmoreView;
	private final ImageView pullIcon, refreshingIcon, refreshStateIcon, pullUpIcon, loadingIcon, loadStateIcon;
	private final TextView refreshStateText, loadStateText;
	private View pullableView;

	/**
	 * Schedules the moveBack steps and the delayed finish.
	 */
	private final Handler handler = new Handler();
	private final Runnable moveBack = new Runnable() {
		@Override
		public void run() {
			// Retraction step in pixels, 8 + 5·tan(π/2 · pulled / height): 8 at rest, 13 at half
			// the height, so a farther pull returns faster.
			float speed = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));
			if (!isTouch) {
				// 正在刷新/加载时停在头部/底部的高度
				if (state == REFRESHING && pullDownY <= refreshDist) {
					// While a refresh is running, the header is held fully shown at refreshDist,
					// and the loop ends here until refreshFinish posts moveBack again.
					pullDownY = refreshDist;
					requestLayout();
					return;
				} else if (state == LOADING && -pullUpY <= loadmoreDist) {
					pullUpY = -loadmoreDist;
					requestLayout();
					return;
				}
			}
			// The pull-down offset is reduced before the pull-up offset.
			if (pullDownY > 0) {
				pullDownY = Math.max(0, pullDownY - speed);
			} else if (pullUpY < 0) {
				pullUpY = Math.min(0, pullUpY + speed);
			}
			requestLayout();
			// When the offset reaches zero, the state returns to INIT unless a refresh or load is
			// still running.
			if (pullDownY == 0 && pullUpY == 0) {
				if (state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
				return;
			}
			// Steps every 5 ms until one of the returns above ends the loop.
			handler.postDelayed(this, 5);
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullIcon = new ImageView(context);
		refreshingIcon = new ImageView(context);
		refreshStateIcon = new ImageView(context);
		refreshStateText = new TextView(context);
		refreshView = stateView(pullIcon, R.drawable.allview_pull_icon_big, refreshingIcon, R.drawable.allview_refreshing,
				refreshStateIcon, refreshStateText);
		pullUpIcon = new ImageView(context);
		loadingIcon = new ImageView(context);
		loadStateIcon = new ImageView(context);
		loadStateText = new TextView(context);
		loadmoreView = stateView(pullUpIcon, R.drawable.allview_pullup_icon_big, loadingIcon, R.drawable.allview_loading,
				loadStateIcon, loadStateText);
		// The two generated views are matched by identity in onLayout, which picks the content
		// child as the first child that is neither of them.
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		changeState(INIT);
	}

	private LinearLayout stateView(ImageView arrow, int arrowRes, ImageView progress, int progressRes, ImageView result,
			TextView text) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		// 20 dp of vertical padding on the row (40 px at density 2), and half of it before the
		// text.
		int pad = (int) (20 * getResources().getDisplayMetrics().density);
		layout.setPadding(0, pad, 0, pad);
		arrow.setImageResource(arrowRes);
		progress.setImageResource(progressRes);
		layout.addView(arrow);
		layout.addView(progress);
		layout.addView(result);
		layout.addView(text);
		text.setPadding(pad / 2, 0, 0, 0);
		return layout;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，result 为 SUCCEED 或 FAIL */
	public void refreshFinish(int result) {
		// Stops the spinner before the success or failure icon replaces it.
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		refreshStateIcon.setVisibility(View.VISIBLE);
		refreshStateIcon.setImageResource(result == SUCCEED ? R.drawable.allview_refresh_succeed : R.drawable.allview_refresh_failed);
		refreshStateText.setText(result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	public void finishRefresh(int result) {
		refreshFinish(result);
	}

	/** 加载结束，result 为 SUCCEED 或 FAIL */
	public void loadMoreFinish(int result) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		loadStateIcon.setVisibility(View.VISIBLE);
		loadStateIcon.setImageResource(result == SUCCEED ? R.drawable.allview_load_succeed : R.drawable.allview_load_failed);
		loadStateText.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	public void finishLoadMore(int result) {
		loadMoreFinish(result);
	}

	// 结果显示一秒后收回
	private void finish() {
		// If the header or footer is still showing, the result stays visible for one second before
		// DONE and the retraction; otherwise both happen at once.
		if (pullDownY > 0 || pullUpY < 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, 1000);
		} else {
			changeState(DONE);
			hide();
		}
	}

	private void hide() {
		// Removing any pending step before posting keeps a single moveBack chain running.
		handler.removeCallbacks(moveBack);
		handler.post(moveBack);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateIcon.setVisibility(View.GONE);
			refreshingIcon.setVisibility(View.GONE);
			pullIcon.setVisibility(View.VISIBLE);
			pullIcon.setRotation(0);
			refreshStateText.setText(R.string.pull_to_refresh);
			loadStateIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
			pullUpIcon.setVisibility(View.VISIBLE);
			pullUpIcon.setRotation(0);
			loadStateText.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.release_to_refresh);
			pullIcon.setRotation(180);
			break;
		case REFRESHING:
			pullIcon.setVisibility(View.GONE);
			refreshingIcon.setVisibility(View.VISIBLE);
			refreshingIcon.startAnimation(rotating());
			refreshStateText.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			pullUpIcon.setRotation(180);
			break;
		case LOADING:
			pullUpIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(rotating());
			loadStateText.setText(R.string.loading);
			break;
		}
	}

	private Animation rotating() {
		// One full turn about the icon's centre every 1.5 s, repeating at a constant speed until
		// clearAnimation.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1500);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		return rotate;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A finger coming down stops the retraction, so the content can be caught mid-way.
			handler.removeCallbacks(moveBack);
			events = 0;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Adding or lifting a finger changes getY, so the next move is ignored to avoid a
			// jump.
			events = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (events == 0 && pullableView instanceof Pullable) {
				Pullable pullable = (Pullable) pullableView;
				// A pull-down continues once started, or starts when the child is at its top, the
				// direction is not locked and no load is running.
				if (pullDownY > 0 || (pullable.canPullDown() && canPullDown && state != LOADING)) {
					pullDownY = Math.min(getMeasuredHeight(), pullDownY + (ev.getY() - lastY) / radio);
					// Dragging back past zero clamps the offset and switches this gesture to
					// pulling up.
					if (pullDownY < 0) {
						pullDownY = 0;
						canPullDown = false;
						canPullUp = true;
					}
					if (state == REFRESHING) {
						isTouch = true;
					}
				} else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && state != REFRESHING)) {
					pullUpY = Math.max(-getMeasuredHeight(), pullUpY + (ev.getY() - lastY) / radio);
					if (pullUpY > 0) {
						pullUpY = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (state == LOADING) {
						isTouch = true;
					}
				}
			} else {
				events = 0;
			}
			lastY = ev.getY();
			// 拉得越远越难拉
			radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
			}
			if (pullDownY > 0) {
				// Crossing refreshDist moves the state between INIT and RELEASE_TO_REFRESH in both
				// directions. With a 120 px header, reaching 130 arms a refresh and dropping back
				// to 110 disarms it. A pull after DONE also falls back to INIT.
				if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
					changeState(INIT);
				}
				if (pullDownY >= refreshDist && state == INIT) {
					changeState(RELEASE_TO_REFRESH);
				}
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
					changeState(INIT);
				}
				if (-pullUpY >= loadmoreDist && state == INIT) {
					changeState(RELEASE_TO_LOAD);
				}
			}
			// 拉动中不把事件交给子视图，避免误触点击和长按
			if (pullDownY + Math.abs(pullUpY) > 8) {
				// Once more than 8 px is pulled, the child receives this move as a cancel, so its
				// press, click or long press is dropped.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past the threshold, isTouch is cleared so moveBack holds the header or
			// footer at its height.
			if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
				isTouch = false;
			}
			// The state changes before the listener is called, so a listener that finishes at once
			// moves the state straight on to DONE.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			// The retraction always starts on release; it stops at the header height if the state
			// is REFRESHING.
			hide();
			break;
		}
		super.dispatchTouchEvent(ev);
		// The event always goes to the children, possibly turned into a cancel, and is always
		// consumed, so the layout sees the whole gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pullableView == null) {
			// The content child is chosen once and reused on later layouts.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != refreshView && child != loadmoreView) {
					pullableView = child;
					break;
				}
			}
		}
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		// The header ends where the content starts. With pullDownY at 100 and a 120 px header, the
		// header spans −20 to 100 and the content starts at 100.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		int contentBottom = offset + getMeasuredHeight();
		if (pullableView != null) {
			pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
			contentBottom = offset + pullableView.getMeasuredHeight();
		}
		// The footer sits right below the content. Without a content child, it sits one layout
		// height below the offset.
		loadmoreView.layout(0, contentBottom, width, contentBottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * After onRefresh or onLoadMore, the state stays REFRESHING or LOADING until refreshFinish or
	 * loadMoreFinish is called.
	 */
	public interface OnRefreshListener {
		/** 刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

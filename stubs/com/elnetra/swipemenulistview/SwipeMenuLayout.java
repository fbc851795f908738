// Stand-in for the swipe-menu list library's SwipeMenuLayout: part of the working replacement; a list row
// holding the adapter's view and, to its right, its menu buttons. Dragging the row left by up to the
// menu's width shows them; let go past half the width it stays open, else it closes.
package com.elnetra.swipemenulistview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends FrameLayout {
	View content;
	private final LinearLayout menuView;
	private final SwipeMenuListView list;
	int position;
	private int offset, startOffset;
	private float downX;

	SwipeMenuLayout(SwipeMenuListView list) {
		super(list.getContext());
		this.list = list;
		menuView = new LinearLayout(getContext());
		addView(menuView);
	}

	/** Shows content (kept when the adapter hands back the one it holds) with the buttons of menu, closed. */
	void bind(View content, final SwipeMenu menu) {
		if (content != this.content) {
			if (this.content != null) removeView(this.content);
			if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			this.content = content;
		}
		menuView.removeAllViews();
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			LinearLayout button = new LinearLayout(getContext());
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				button.addView(icon);
			}
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (list.menuItemClickListener != null) list.menuItemClickListener.a(position, menu, index);
					close();
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		offset = 0;
	}

	public boolean isOpen() { return offset > 0; }

	public void close() {
		offset = 0;
		place();
	}

	void onSwipe(MotionEvent ev) {
		int menuWidth = menuView.getMeasuredWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = offset;
			break;
		case MotionEvent.ACTION_MOVE:
			offset = Math.max(0, Math.min(menuWidth, startOffset + (int) (downX - ev.getX())));
			place();
			break;
		case MotionEvent.ACTION_UP:
			offset = offset * 2 > menuWidth ? menuWidth : 0;
			place();
			break;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		setMeasuredDimension(getMeasuredWidth(), content.getMeasuredHeight());
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place();
	}

	private void place() {
		int w = getWidth(), h = content.getMeasuredHeight();
		content.layout(-offset, 0, w - offset, h);
		menuView.layout(w - offset, 0, w - offset + menuView.getMeasuredWidth(), h);
	}
}

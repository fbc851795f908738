/*
 * ScrollView with a rubber-band edge: when the content is scrolled to its top or bottom, dragging
 * moves the first child by half the finger's travel. On release, the child animates back to the
 * layout saved when the drag began. The rect is saved on the first drag move at an edge and
 * cleared on restore, so each drag saves a fresh one. Normal scrolling still runs after this
 * handling.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

	/**last touch point Y-coordinate */
	private float lastTouchY;
	/**save the original layout of the child view*/
	private Rect originalRect = new Rect();
	/**child of the scrollview*/
	private View childView;
	private Context context;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
		/**
		 * Caches the first child; without one, touches take the plain ScrollView path.
		 */
		@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			childView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (childView == null) {
			return super.onTouchEvent(ev);
		} else {
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}
	
	private void handleTouch(MotionEvent ev){
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			
			if (hasSavedRect()) {
				
				restoreLayout();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// Positive when the finger moves up, e.g. from 500 to 480 gives 20 and the child
			// shifts up by 10.
			int dy = (int) (lastTouchY - y);
			lastTouchY = y;
			if (isAtScrollEdge()) {
				// Saved once per drag, so the restore target is the layout from before the drag.
				if (originalRect.isEmpty()) {
					originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
				}
				// Keeps the child's top within ±300 px; the test uses the full dy, while the move
				// uses half of it.
				if(childView.getTop()-dy < 300 && childView.getTop()-dy > -300)
					childView.layout(childView.getLeft(), childView.getTop() - dy / 2, childView.getRight(), childView.getBottom() - dy / 2);
			}
			break;
		}
	}
	
	/**
	 * At an edge when scrollY is 0 or equals the content height minus the view height.
	 */
	private boolean isAtScrollEdge() {
		int scrollHeight = childView.getMeasuredHeight() - getHeight();
		int yy = getScrollY();
		return yy == 0 || yy == scrollHeight;
	}
	
	private boolean hasSavedRect(){
		return !originalRect.isEmpty();
	}
	
	/**
	 * Runs a 200 ms animation, sets the final layout to the saved rect, then clears it so the next
	 * drag saves again.
	 */
	private void restoreLayout(){		
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				childView.getTop(), originalRect.top);
		anim.setDuration(200);
		childView.startAnimation(anim);
		childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		originalRect.setEmpty();
	}
	

}

/*
 * A Gallery that logs almost every touch, key, layout, selection, context-menu and accessibility
 * callback through Logger.log and otherwise leaves the work to the base class. Flings are the
 * exception: onFling never calls the base fling and ignores velocity. Instead it turns off
 * selection callbacks during the fling and sends one D-pad key press in the direction opposite to
 * the finger's motion, so each swipe moves the selection by one item. The two layout-parameter
 * factories pass through the create helpers, which log under the factory names.
 */
package com.dalvivan.me.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Gallery;

import com.dalvivan.log.Logger;

/**
 * Gallery that logs its callbacks and moves one item per fling.
 */
public class MyGallery extends Gallery {

	/**
	 * Tag sent with each Logger.log call in this class.
	 */
	private static String TAG = "MyGallery";
	/**
	 * Field initializers run after the Gallery constructor has returned, so getResources() already
	 * has a context here.
	 */
	float density = getResources().getDisplayMetrics().density;
	/**
	 * Converts 20 dp to whole pixels with rounding; at density 1.5 this is (int)(30 + 0.5) = 30,
	 * and at 2.625 it is (int)(52.5 + 0.5) = 53.
	 */
	int spacingPx = (int) (20 * density + 0.5f);
	float flingThreshold = 500;

	/**
	 * Goes through createDefaultLayoutParams so the call is logged and the result is typed as
	 * Gallery.LayoutParams.
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	/**
	 * Goes through createLayoutParams so inflation of each child's layout attributes is logged.
	 */
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(
			AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	/**
	 * Each override from here through onScroll logs its own method name and then delegates
	 * unchanged to Gallery, so it behaves like a plain Gallery apart from the trace.
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		Logger.log(TAG, "onShowPress");
		super.onShowPress(e);
	}

	@Override
	public void setCallbackDuringFling(boolean shouldCallback) {
		Logger.log(TAG, "setCallbackDuringFling");
		super.setCallbackDuringFling(shouldCallback);
	}

	@Override
	public void setAnimationDuration(int animationDurationMillis) {
		Logger.log(TAG, "setAnimationDuration");
		super.setAnimationDuration(animationDurationMillis);
	}

	@Override
	public void setSpacing(int spacing) {
		Logger.log(TAG, "setSpacing");
		super.setSpacing(spacing);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		Logger.log(TAG, "setUnselectedAlpha");
		super.setUnselectedAlpha(unselectedAlpha);
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		Logger.log(TAG, "computeHorizontalScrollExtent");
		return super.computeHorizontalScrollExtent();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		Logger.log(TAG, "computeHorizontalScrollOffset");
		return super.computeHorizontalScrollOffset();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		Logger.log(TAG, "computeHorizontalScrollRange");
		return super.computeHorizontalScrollRange();
	}

	/**
	 * Logs under the name of the overridden method rather than this helper. It narrows the base
	 * result to Gallery.LayoutParams, and that cast relies on Gallery building its own parameter
	 * type.
	 */
	public Gallery.LayoutParams createLayoutParams(AttributeSet attrs) {
		Logger.log(TAG, "generateLayoutParams");
		return (Gallery.LayoutParams) super.generateLayoutParams(attrs);
	}

	/**
	 * Same pattern as createLayoutParams for the attribute-less default parameters.
	 */
	protected Gallery.LayoutParams createDefaultLayoutParams() {
		Logger.log(TAG, "generateDefaultLayoutParams");
		return (Gallery.LayoutParams) super.generateDefaultLayoutParams();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.log(TAG, "onLayout");
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.log(TAG, "onSingleTapUp");
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Logger.log(TAG, "onDown");
		return super.onDown(e);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Logger.log(TAG, "onLongPress");
		super.onLongPress(e);
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
		Logger.log(TAG, "dispatchSetSelected");
		super.dispatchSetSelected(selected);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		Logger.log(TAG, "dispatchSetPressed");
		super.dispatchSetPressed(pressed);
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		Logger.log(TAG, "getContextMenuInfo");
		return super.getContextMenuInfo();
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		Logger.log(TAG, "showContextMenuForChild");
		return super.showContextMenuForChild(originalView);
	}

	@Override
	public boolean showContextMenu() {
		Logger.log(TAG, "showContextMenu");
		return super.showContextMenu();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.log(TAG, "dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(TAG, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.log(TAG, "onKeyUp");
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setGravity(int gravity) {
		Logger.log(TAG, "setGravity");
		super.setGravity(gravity);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		Logger.log(TAG, "onFocusChanged");
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		Logger.log(TAG, "onInitializeAccessibilityEvent");
		super.onInitializeAccessibilityEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		Logger.log(TAG, "onInitializeAccessibilityNodeInfo");
		super.onInitializeAccessibilityNodeInfo(info);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		Logger.log(TAG, "performAccessibilityAction");
		return super.performAccessibilityAction(action, arguments);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Logger.log(TAG, "onScroll");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * The swipe's speed and distance play no part, because only the sign of the horizontal
	 * movement is used. Returning true marks the gesture as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The call passes through the logging override above. With it, selection callbacks are not
		// fired while the Gallery animates toward the new item.
		setCallbackDuringFling(false); // Disable unwanted intermediate
										// selection callbacks
		int keyCode;
		// A finger moving left asks for the next item, so it maps to DPAD_RIGHT. For example, down
		// at x=300 and up at x=120 gives DPAD_RIGHT; equal x values fall through to DPAD_LEFT.
		if (isLeftwardFling(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		// Goes through this class's onKeyDown override, so it is logged first, and then Gallery's
		// D-pad handling moves the selection one position. The KeyEvent argument is null.
		onKeyDown(keyCode, null); // Trigger a 'keyboard' event
		return true;

	}

	/**
	 * Compares only the horizontal start and end points; vertical movement has no effect.
	 */
	private boolean isLeftwardFling(MotionEvent e1, MotionEvent e2) {
		return e2.getX() < e1.getX();
	}

}

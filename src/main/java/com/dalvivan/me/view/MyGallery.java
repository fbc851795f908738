/*
 * Changes Gallery's fling so that each fling moves the selection by a single item. onFling turns
 * the gesture direction into a D-pad key code and passes it to the overridden onKeyDown, so a
 * fling and a real key press follow the same logged path into Gallery. Every other override writes
 * its method name to Logger and then calls the Gallery or ViewGroup implementation with the same
 * arguments. Each log entry is therefore written before the framework work runs, and the log shows
 * the order of calls. Layout-param creation goes through the createLayoutParams and
 * createDefaultLayoutParams helpers, which call the superclass directly.
 */
package com.dalvivan.me.view;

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
 * Gallery that moves exactly one item per fling and logs most framework callbacks through
 * Logger before handing them to Gallery unchanged.
 */
public class MyGallery extends Gallery{
	private static String TAG="MyGallery";
	float density=getResources().getDisplayMetrics().density;
	/**
	 * Converts 20 dp to whole pixels with rounding: at density 1.5, 20*1.5+0.5 = 30.5, which
	 * truncates to 30; at density 2.75, 55.5 becomes 55.
	 */
	int paddingPx= (int) (20*density+0.5f); 
	float scrollThreshold = 500;  
	
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With false, Gallery reports only the item that is finally selected, not each item passed
		// while moving; the setting is reapplied on every fling.
		this.setCallbackDuringFling(false); 
		// a fling moves by exactly one item, like a D-pad key press
		int key = KeyEvent.KEYCODE_DPAD_RIGHT;  
	    // A finger moving left (end x smaller than start x) means the next item, sent as
	    // DPAD_RIGHT; for example, start 300 and end 120 give RIGHT. Equal x values count as not
	    // left and give DPAD_LEFT.
	    if (!isSwipeLeft(e1,e2)) {  
	        key = KeyEvent.KEYCODE_DPAD_LEFT;  
	    }  
	    // The null KeyEvent means only the key code reaches Gallery, and the result of onKeyDown
	    // is ignored.
	    onKeyDown(key, null);  
		// Returning true without calling super.onFling consumes the gesture, so the velocity
		// arguments never drive a scroll.
		return true;
	}
	  private boolean isSwipeLeft(MotionEvent e1, MotionEvent e2) {  
		  return e2.getX() < e1.getX();  
	    }  

	public void onShowPress(MotionEvent e) {
		Logger.log("onShowPress");
		super.onShowPress(e);
	}
	public void setCallbackDuringFling(boolean shouldCallback) {
		Logger.log("setCallbackDuringFling");
		super.setCallbackDuringFling(shouldCallback);
	}
	public void setAnimationDuration(int animationDurationMillis) {
		Logger.log("setAnimationDuration");
		super.setAnimationDuration(animationDurationMillis);
	}
	public void setSpacing(int spacing) {
		Logger.log("setSpacing");
		super.setSpacing(spacing);
	}
	public void setUnselectedAlpha(float unselectedAlpha) {
		Logger.log("setUnselectedAlpha");
		super.setUnselectedAlpha(unselectedAlpha);
	}
	protected int computeHorizontalScrollExtent() {
		Logger.log("computeHorizontalScrollExtent");
		return super.computeHorizontalScrollExtent();
	}
	protected int computeHorizontalScrollOffset() {
		Logger.log("computeHorizontalScrollOffset");
		return super.computeHorizontalScrollOffset();
	}
	protected int computeHorizontalScrollRange() {
		Logger.log("computeHorizontalScrollRange");
		return super.computeHorizontalScrollRange();
	}
	/**
	 * Logs under the generateLayoutParams name because generateLayoutParams below delegates here;
	 * calling super directly stops the call from looping back. The cast relies on Gallery building
	 * its own LayoutParams type.
	 */
	public Gallery.LayoutParams createLayoutParams(AttributeSet attrs) {
		Logger.log("generateLayoutParams");
		return (Gallery.LayoutParams) super.generateLayoutParams(attrs);
	}
	/**
	 * Follows the same pattern for default params: generateDefaultLayoutParams forwards here, and
	 * this method calls the superclass, so no cycle forms.
	 */
	protected Gallery.LayoutParams createDefaultLayoutParams() {
		Logger.log("generateDefaultLayoutParams");
		
		return (Gallery.LayoutParams) super.generateDefaultLayoutParams();
	}
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.log("onLayout");
		super.onLayout(changed, l, t, r, b);
	}
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("onTouchEvent");
		return super.onTouchEvent(event);
	}
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.log("onSingleTapUp");
		return super.onSingleTapUp(e);
	}
	public boolean onDown(MotionEvent e) {
		Logger.log("onDown");
		return super.onDown(e);
	}
	public void onLongPress(MotionEvent e) {
		Logger.log("onLongPress");
		super.onLongPress(e);
	}
	public void dispatchSetSelected(boolean selected) {
		Logger.log("dispatchSetSelected");
		super.dispatchSetSelected(selected);
	}
	protected void dispatchSetPressed(boolean pressed) {
		Logger.log("dispatchSetPressed");
		super.dispatchSetPressed(pressed);
	}
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		Logger.log("getContextMenuInfo");
		return super.getContextMenuInfo();
	}
	public boolean showContextMenuForChild(View originalView) {
		Logger.log("showContextMenuForChild");
		return super.showContextMenuForChild(originalView);
	}
	public boolean showContextMenu() {
		Logger.log("showContextMenu");
		return super.showContextMenu();
	}
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.log("dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Also reached from onFling with a null event, so a logged onKeyDown may come from a fling
	 * rather than from a key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.log("onKeyUp");
		return super.onKeyUp(keyCode, event);
	}
	public void setGravity(int gravity) {
		Logger.log("setGravity");
		super.setGravity(gravity);
	}
	
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		Logger.log("onFocusChanged");
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	@SuppressLint("NewApi")
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		Logger.log("onInitializeAccessibilityEvent");
		super.onInitializeAccessibilityEvent(event);
	}
	@SuppressLint("NewApi")
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		Logger.log("onInitializeAccessibilityNodeInfo");
		super.onInitializeAccessibilityNodeInfo(info);
	}
	@SuppressLint("NewApi")
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		Logger.log("performAccessibilityAction");
		return super.performAccessibilityAction(action, arguments);
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Logger.log("onScroll");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	 
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {  
		return createDefaultLayoutParams();  
	}  
	  
	@Override  
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {  
		return createLayoutParams(attrs);
	}  
	

}

// Stand-in for the swipe-menu list library's SwipeMenuItem: part of the working replacement; one button of a
// row's menu (background, icon, width in pixels; no caller gives it a title).
package com.elnetra.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private final Context context;
	private Drawable background, icon;
	private int width;
	private String title;

	public SwipeMenuItem(Context context) { this.context = context; }

	public void setBackground(Drawable d) { background = d; }
	public void setIcon(int resId) { icon = context.getResources().getDrawable(resId); }
	public void setWidth(int px) { width = px; }
	public Drawable getBackground() { return background; }
	public Drawable getIcon() { return icon; }
	public int getWidth() { return width; }
	public String getTitle() { return title; }
}

/*
 * SlidingDrawer subclass that provides both XML-inflation constructors and adds no behaviour of
 * its own.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class MySlidingDrawer extends SlidingDrawer {

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	  /**
	   * Delegates straight to SlidingDrawer, so layout is identical to the base class.
	   */
	  @Override  
      protected void onLayout(boolean changed, int l, int t, int r, int b) {  
          super.onLayout(changed, l, t, r, b);  
      }
}

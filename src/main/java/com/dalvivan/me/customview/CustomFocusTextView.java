/*
 * TextView that reports itself as focused at all times, so TextView behavior that depends on focus
 * runs even when the view does not hold real focus.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//apply focusable to textview
public class CustomFocusTextView extends TextView{

	public CustomFocusTextView(Context context) {
		super(context);
	}

	public CustomFocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomFocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Returns true whatever the real focus state is; the constructors only pass their arguments
	 * through to TextView.
	 */
	@Override
	public boolean isFocused(){
		return true;
	}

}

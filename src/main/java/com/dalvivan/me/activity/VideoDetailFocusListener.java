/*
 * Switches the input bar background with focus, using the active drawable while the watched view
 * has focus and the normal one once focus leaves.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

class VideoDetailFocusListener implements View.OnFocusChangeListener {
	final VideoDetail activity;
	VideoDetailFocusListener(final VideoDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		}else{
			activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}
	}
}

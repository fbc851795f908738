package com.dalvivan.me.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch on the title bar closes the soft keyboard opened by the friend search below it. */
class TitleBarTouchListener implements View.OnTouchListener {
	final GoodFriendActivity activity;

	TitleBarTouchListener(GoodFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
}

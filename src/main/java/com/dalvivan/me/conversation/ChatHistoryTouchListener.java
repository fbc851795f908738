/*
 * Hides the soft keyboard whenever the conversation list is touched, provided the window's
 * soft-input mode is not already set to hidden and some view holds focus.
 */
package com.dalvivan.me.conversation;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ChatHistoryTouchListener implements View.OnTouchListener {
	final ChatHistoryFragment fragment;

	ChatHistoryTouchListener(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (fragment
				.getActivity()
				.getWindow()
				.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& fragment.getActivity().getCurrentFocus() != null) {
			// 隐藏软键盘
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment
					.getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so scrolling, swiping and item clicks still
		// reach the list.
		return false;
	}
}

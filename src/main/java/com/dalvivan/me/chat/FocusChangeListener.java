package com.dalvivan.me.chat;

import android.view.View;

import com.dalvivan.me.R;

/**
 * The input bar shows the active background while the text field has focus.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
	final ChatActivity activity;

	FocusChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.editTextLayout.setBackgroundResource(hasFocus ? R.drawable.input_bar_bg_active
				: R.drawable.input_bar_bg_normal);
	}
}

/*
 * Shows the comment send button whenever the watched text changes. The before and after callbacks
 * are empty, and this class never hides the button.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VideoDetailTextWatcher implements TextWatcher {
	final VideoDetail activity;	
	VideoDetailTextWatcher(final VideoDetail activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.sendButton.setVisibility(View.VISIBLE);
	}
}

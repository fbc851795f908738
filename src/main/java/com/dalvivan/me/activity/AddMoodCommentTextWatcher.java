/*
 * Shows the activity's send button whenever the comment text changes; the before and after
 * callbacks do nothing.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddMoodCommentTextWatcher implements TextWatcher {
	final AddMoodCommentActivity activity;

	AddMoodCommentTextWatcher(AddMoodCommentActivity addMoodCommentActivity) {
		activity = addMoodCommentActivity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 0 is View.VISIBLE; any change shows the button, even one that empties the field, and
		// nothing here hides it.
		activity.sendButton.setVisibility(0);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}

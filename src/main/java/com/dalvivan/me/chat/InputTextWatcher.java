package com.dalvivan.me.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * With text in the field the send button replaces the more button, and the other way round.
 */
class InputTextWatcher implements TextWatcher {
	final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean empty = s.length() == 0;
		activity.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

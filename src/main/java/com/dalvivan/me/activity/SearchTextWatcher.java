/*
 * Watches EncounterActivity's search field: onTextChanged caches the latest text, and
 * afterTextChanged uses that cached text to show or hide searchEnterText and update keyword.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class SearchTextWatcher implements TextWatcher {

	final EncounterActivity activity;

	SearchTextWatcher(EncounterActivity encounteractivity) {
		activity = encounteractivity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		// Empty text hides the control and calls toggleKeyboard with true but leaves keyword at
		// its last value; whitespace-only text counts as non-empty, so "  " shows the control and
		// sets keyword to "".
		if (text == null || "".equals(text.toString())) {
			activity.searchEnterText.setVisibility(View.INVISIBLE);
			AppUtils.toggleKeyboard(activity, activity.searchEdit, true);
		} else {
			activity.searchEnterText.setVisibility(View.VISIBLE);
			activity.keyword = text.toString().trim();
		}
	}

	private CharSequence text;
}

/*
 * Restores the text-input state of ChatActivity when the text field is tapped, by writing straight
 * to that activity's views: the input bar becomes active, and the more, face and button panels
 * close.
 */
package com.dalvivan.me.chat;

import android.view.View;

import com.dalvivan.me.R;

/**
 * 点击输入框: back to text input; the more, face and button panels close.
 */
class ClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.moreContainer.setVisibility(View.GONE);
		activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the checked icon's space, while the normal icon shows in its place.
		activity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.buttonContainer.setVisibility(View.GONE);
	}
}

/*
 * On a click, marks the input bar as active and collapses the extra panels: the more view and face
 * container are hidden, and the normal emoticon icon replaces the checked one.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

class VideoDetailClickListener implements View.OnClickListener {
	final VideoDetail activity;
	VideoDetailClickListener(final VideoDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.moreView.setVisibility(View.GONE);
		activity.emoticonsNormal.setVisibility(View.VISIBLE);
		activity.emoticonsChecked.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
	}
}

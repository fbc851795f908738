/*
 * Touch listener for the video detail screen. On a press or a drag it hides the edit row and the
 * more and face panels, calls toggleKeyboard for the comment field and restores the normal
 * emoticon icon.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class VideoDetailTouchListener implements View.OnTouchListener {
	final VideoDetail activity;
	VideoDetailTouchListener(final VideoDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_UP and other actions change nothing.
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				activity.linearEdit.setVisibility(View.GONE);
				AppUtils.toggleKeyboard(activity,activity.commentEdit, true);
				activity.emoticonsNormal.setVisibility(View.VISIBLE);
				activity.emoticonsChecked.setVisibility(View.INVISIBLE);
				activity.faceContainer.setVisibility(View.GONE);
				activity.moreView.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_DOWN:
				activity.linearEdit.setVisibility(View.GONE);
				AppUtils.toggleKeyboard(activity,activity.commentEdit, true);
				activity.emoticonsNormal.setVisibility(View.VISIBLE);
				activity.emoticonsChecked.setVisibility(View.INVISIBLE);
				activity.faceContainer.setVisibility(View.GONE);
				activity.moreView.setVisibility(View.GONE);
				break;
		}
		// Returning false leaves the event unconsumed, so the touched view still receives it.
		return false;
	}
}

/*
 * An emoji grid click inserts the emoji at that position into messageEdit with the arguments 30
 * and 30. The emoji popup is then closed if it is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

class MoodReleaseItemClickListener implements AdapterView.OnItemClickListener {
	final MoodReleaseActivity activity;

	MoodReleaseItemClickListener(MoodReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.insertEmoji(position,
				activity.messageEdit, 30, 30);
		if (activity.emojiPopup.isShowing()) {
			activity.emojiPopup.dismiss();
		}

	}
}

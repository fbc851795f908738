/*
 * Dialog button listener that remembers which group row was long-pressed and, for whichever button
 * it is attached to, hands that position to the fragment's dealDelete.
 */
package com.my.pulltorefresh.anchor;

import android.content.DialogInterface;

/**
 * 长按约会后的"删除约会"
 */
class DeleteListener implements DialogInterface.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final int groupPosition;

	DeleteListener(HandsomeRankingFragment fragment, int groupPosition) {
		this.fragment = fragment;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dealDelete(groupPosition);
	}
}

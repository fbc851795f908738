/*
 * On a click, asks the fragment to send a cancel request for the item.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;

import com.dalvivan.me.model.PublicationList;

/**
 * 取消申请人；请求码 3000 以上的回复按取消处理
 */
class CancelClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final PublicationList item;
	private final int childPosition;

	CancelClickListener(HandsomeRankingFragment fragment, PublicationList item, int childPosition) {
		this.fragment = fragment;
		this.item = item;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// The code carries the row: child position 2 gives request code 3002.
		fragment.sendCancelRequest(item, 3000 + childPosition);
	}
}

/*
 * Click listener that fixes one applicant item and its child position when built, then on click
 * passes both, with the fragment, to HandsomeRankingFragment's static callSendEnsureRequest.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;

import com.dalvivan.me.model.PublicationList;

/**
 * 确认申请人
 */
class EnsureClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final PublicationList item;
	private final int childPosition;

	EnsureClickListener(HandsomeRankingFragment fragment, PublicationList item, int childPosition) {
		this.fragment = fragment;
		this.item = item;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		HandsomeRankingFragment.callSendEnsureRequest(fragment, item, childPosition);
	}
}

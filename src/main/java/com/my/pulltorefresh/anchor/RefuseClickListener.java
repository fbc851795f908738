/*
 * Refuse variant of ReceiveClickListener that sends the same request with type "0" and puts the
 * done text 已拒绝 on the accept button.
 */
package com.my.pulltorefresh.anchor;

import android.widget.TextView;

import com.my.pulltorefresh.feed.ListResult;

/**
 * 别人向我发起的约会：拒绝(127, type=0)，成功后重新加载列表
 */
class RefuseClickListener extends ReceiveClickListener {

	RefuseClickListener(HandsomeRankingFragment fragment, ListResult result, TextView receiveView, TextView refuseView,
			int groupPosition) {
		super(fragment, result, receiveView, refuseView, groupPosition, "0", "已拒绝");
	}
}

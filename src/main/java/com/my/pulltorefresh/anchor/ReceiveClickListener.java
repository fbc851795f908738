/*
 * Accept listener for an incoming date that posts a funid 127 request for the row's actId with a
 * type code. It then marks the accept button as done and hides the refuse button. The short
 * constructor gives type "1" with 已接受, and RefuseClickListener reuses the long one with "0" and
 * 已拒绝. The fragment is passed to postAsync along with the request.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.my.pulltorefresh.feed.ListResult;

import org.json.JSONObject;

/**
 * 别人向我发起的约会：接受(127, type=1)，成功后重新加载列表
 */
class ReceiveClickListener implements View.OnClickListener {

	final HandsomeRankingFragment fragment;
	private final ListResult result;
	private final TextView receiveView;
	private final TextView refuseView;
	private final int groupPosition;
	private final String type;
	private final String doneText;

	ReceiveClickListener(HandsomeRankingFragment fragment, ListResult result, TextView receiveView, TextView refuseView,
			int groupPosition) {
		this(fragment, result, receiveView, refuseView, groupPosition, "1", "已接受");
	}

	ReceiveClickListener(HandsomeRankingFragment fragment, ListResult result, TextView receiveView, TextView refuseView,
			int groupPosition, String type, String doneText) {
		this.fragment = fragment;
		this.result = result;
		this.receiveView = receiveView;
		this.refuseView = refuseView;
		this.groupPosition = groupPosition;
		this.type = type;
		this.doneText = doneText;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject json = new JSONObject();
			json.put("funid", "127");
			json.put("actId", result.actId);
			json.put("type", type);
			// applyId comes from the stored "userid" preference, not from the row's userId.
			json.put("applyId", PrefUtils.getString("userid"));
			HttpPostUtils.postAsync(json.toString(), false, fragment, 100000);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The buttons change as soon as the request is queued, before any reply, and nothing here
		// restores them if the reply fails.
		receiveView.setText(doneText);
		receiveView.setClickable(false);
		receiveView.setEnabled(false);
		receiveView.setBackgroundResource(R.drawable.button_corner_unclick);
		refuseView.setVisibility(View.INVISIBLE);
	}
}

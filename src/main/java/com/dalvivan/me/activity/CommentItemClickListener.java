/*
 * Handles a tap on a comment row's thumbnail by opening a new VideoDetail screen for that row's
 * userId and avId, with a slide transition.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;

class CommentItemClickListener implements View.OnClickListener{
	private final ListResult item;
	final CommentListAdapter adapter;

	CommentItemClickListener(CommentListAdapter adapter, ListResult item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The popup is closed before the new activity starts, and finish() closes the current
		// VideoDetail so detail screens do not pile up. If a step throws, it is printed and
		// logged, and the steps after it are skipped.
		try {
			adapter.videoDetail.popupWindow.dismiss();
			Logger.log("item.userId:"+item.userId);
			Logger.log("item.avId:"+item.avId);
			Intent intent = new Intent(adapter.videoDetail, VideoDetail.class);
			intent.putExtra("userId", item.userId);
			intent.putExtra("avId", item.avId);
			adapter.videoDetail.startActivity(intent);
			adapter.videoDetail.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			adapter.videoDetail.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e."+e.getMessage());
		}
	
	}
}

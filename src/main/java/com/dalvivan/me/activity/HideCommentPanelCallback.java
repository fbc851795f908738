/*
 * Action callback that hides VideoDetail's commentLayout with GONE, so it takes no space, whenever
 * onAction fires.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.listener.OnActionListener;

class HideCommentPanelCallback implements OnActionListener{
	final VideoDetail videoDetail;

	HideCommentPanelCallback(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}
	
	@Override
	public void onAction() {
		videoDetail.commentLayout.setVisibility(View.GONE);
	}

}

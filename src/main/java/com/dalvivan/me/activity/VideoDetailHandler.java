/*
 * Main-thread Handler that drives VideoDetail's loading and friend-request flow by message code.
 * Code 100 shows progress and starts the vote-by-user request. Code 102 hides the refresh layout
 * and parses the detail response in msg.obj. Code 103 shows the failure text and enables the
 * refresh layout. Code 120 stores the draft from msg.obj and sends the friend request, and code
 * 122 reports that draft as sent.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

/**
 * 视频详情的主线程的handler处理
 */
class VideoDetailHandler extends Handler {
	final VideoDetail videoDetail;

	VideoDetailHandler(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	/* handle message from child thread */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 122:// 发送申请成功
			AppUtils.dismissProgressDialog();
			videoDetail.onAddFriendSent(videoDetail.draft);
			break;
		case 120:// 发送申请
			AppUtils.showProgressDialog(videoDetail, "正在申请添加好友...");
			try {
				// The draft is kept on videoDetail so that code 122 can later pass the same text
				// to onAddFriendSent.
				videoDetail.draft = (String) msg.obj;
				videoDetail.requestAddFriend(videoDetail.draft);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 103:// 获取失败
			String msgStr = (String) msg.obj;
			// A null or empty msg.obj keeps tv_refresh's current text.
			if (msgStr != null && !"".equals(msgStr)) {
				TextView txtView = (TextView) videoDetail
						.findViewById(R.id.tv_refresh);
				txtView.setText(msgStr);
			}
			AppUtils.dismissProgressDialog();

			videoDetail.refreshLayout.setVisibility(View.VISIBLE);
			videoDetail.refreshLayout.setClickable(true);
			videoDetail.refreshLayout.setEnabled(true);
			break;
		case 100:// 开始get

			com.dalvivan.me.utils.ProgressDialogManager.showProgress(videoDetail,
					"正在获取视频详情...");
			videoDetail.requestVoteByUser(videoDetail.userId,
					videoDetail.videoId);
			break;

		case 102:// 获取成功

			com.dalvivan.me.utils.AppUtils.dismissProgressDialog();

			videoDetail.refreshLayout.setVisibility(View.GONE);
			videoDetail.refreshLayout.setClickable(false);
			videoDetail.refreshLayout.setEnabled(false);

			String responseStr = (String) msg.obj;
			videoDetail.parseVideoDetail(responseStr);

			break;

		}
	}

}

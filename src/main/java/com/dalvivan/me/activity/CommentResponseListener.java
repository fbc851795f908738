/*
 * Handles the server reply to posting a comment or reply on VideoDetail. Any non-empty server
 * message is shown as a toast first. On flag "1" it clears the input, closes the emoticon and
 * extra panels, and builds a ListResult from the constructor values, the returned commentId and
 * the stored userid. For the first comment it creates CommentAdapter2 and attaches it to
 * commentList. Later comments go to the front of item.comments and refresh the existing adapter.
 */
package com.dalvivan.me.activity;

import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.adapter.CommentAdapter2;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

class CommentResponseListener implements Response.Listener<String> {
	final VideoDetail videoDetail;

	/**
	 * Values captured when the comment was sent, so the local entry shows what the user typed
	 * without reloading the list.
	 */
	private final String videoId;
	private final String userName;
	private final String time;
	private final String content;
	private final String replyToName;

	CommentResponseListener(VideoDetail videoDetail, String videoId,
			String userName, String time, String content, String replyToName) {
		this.videoDetail = videoDetail;
		this.videoId = videoId;
		this.userName = userName;
		this.time = time;
		this.content = content;
		this.replyToName = replyToName;
	}

	@Override
	public void onResponse(String response) {
		handleCommentResponse(response);
	}

	/**
	 * Reads ApiRequest.msg and ApiRequest.flag straight after parseResponse. A null response gets
	 * only the log line and the parse call.
	 */
	public void handleCommentResponse( String response) {
		Logger.logWithTag("yy", "videoComment_onResponse:" + response);
		ApiRequest.parseResponse(response);
		if (response != null) {

			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			try {
				if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}
				if ("1".equals(flag)) {

					videoDetail.commentEdit.setText("");
					videoDetail.linearEdit.setVisibility(View.GONE);
					videoDetail.emoticonsNormal.setVisibility(View.VISIBLE);
					videoDetail.emoticonsChecked.setVisibility(View.INVISIBLE);
					videoDetail.faceContainer.setVisibility(View.GONE);
					videoDetail.moreView.setVisibility(View.GONE);
					// 获取commentId
					JSONObject jsonObject = new JSONObject(response);
					// A reply without commentId stores "" as the id. A JSON parse failure is
					// logged after the panels were already reset.
					String commentId = jsonObject.optString("commentId", "");
					// A null commentAdapter means no comment list is showing yet. In that case the
					// comment is appended, and a new adapter is built from the stored userImg and
					// nick and wired to VideoDetail as pair listener and to its
					// commentClickListener.
					if (videoDetail.commentAdapter == null) {
						ListResult result_comment = new ListResult();
						result_comment.commentId = commentId;
						result_comment.videoId = videoId;
						result_comment.nickName = userName;
						result_comment.time = time;
						result_comment.content = content;
						result_comment.userId = PrefUtils
								.getString("userid");
						videoDetail.item.comments.add(result_comment);
						if (videoDetail.item.comments != null
								&& videoDetail.item.comments.size() > 0) {
							videoDetail.commentLayout.setVisibility(View.VISIBLE);
							// 最新评论

							videoDetail.commentAdapter = new CommentAdapter2(
									videoDetail,
									PrefUtils.getString("userImg"),
									PrefUtils.getString("nick"),
									videoDetail.item);

							videoDetail.commentAdapter
									.setOnPairListener(videoDetail);
							videoDetail.commentAdapter
									.setOnActionListener(videoDetail.commentClickListener);

							videoDetail.commentLayout.setVisibility(View.VISIBLE);
							videoDetail.commentList
									.setAdapter(videoDetail.commentAdapter);
						} else {
							videoDetail.commentLayout.setVisibility(View.GONE);
						}
					} else {
						// When an adapter already exists, the entry goes to index 0 so the newest
						// comment shows first, and notifyDataSetChanged redraws the list.
						ListResult result_comment = new ListResult();
						result_comment.commentId = commentId;
						result_comment.videoId = videoId;
						result_comment.nickName = userName;
						result_comment.time = time;
						String comhentText = content;
						// In reply mode (replyMode 1) the stored text gets a reply prefix with the
						// replied-to name. The first-comment branch above keeps the plain content.
						if(1 == videoDetail.replyMode){
							comhentText = "回复 "+replyToName+":prefixion" + content;
						}
						result_comment.content = comhentText;
						result_comment.userId = PrefUtils
								.getString("userid");
						videoDetail.item.comments.add(0,result_comment);
						videoDetail.commentLayout.setVisibility(View.VISIBLE);
						videoDetail.commentAdapter.notifyDataSetChanged();
					}

				}

			} catch (Exception e) {
				Logger.logWithTag("yy", "videoComment_onResponse failed:" + e);
			}
		}
	}
}

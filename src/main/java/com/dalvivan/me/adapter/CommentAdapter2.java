/*
 * Renders the comments held inside one ListResult video as listitem_video_comment rows. The
 * adapter reads video.comments directly, so the caller changes that list and then calls
 * notifyDataSetChanged. Both listeners are optional, are set after construction and are checked
 * for null before use. For each row, the current user's id from PrefUtils decides whether empty
 * avatar or nick fields fall back to the userImg and nick passed in.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.listener.OnActionListener;
import com.dalvivan.me.listener.OnPairListener;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.SmileUtils;
import com.my.pulltorefresh.feed.ListResult;

/**
 * 视频评论列表: the comments of one video. A row the user posted himself carries no avatar, so it
 * shows the user's own; tapping a row replies to its author (onPair(nick, userId)). When the list
 * runs empty the action listener is told.
 */
public class CommentAdapter2 extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	String userImg, nick;
	/**
	 * Holds no copy of the comments: every count and row is read from video.comments at call time.
	 */
	ListResult video;
	OnPairListener pairListener;
	OnActionListener actionListener;

	public CommentAdapter2(Context context, String userImg, String nick, ListResult video) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.userImg = userImg;
		this.nick = nick;
		this.video = video;
	}

	public void setOnPairListener(OnPairListener pairListener) {
		this.pairListener = pairListener;
	}

	public void setOnActionListener(OnActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Checked after the base redraw, so the listener fires on every refresh that leaves zero
		// comments, repeated ones included.
		if (getCount() == 0 && actionListener != null) {
			actionListener.onAction();
		}
	}

	@Override
	public int getCount() {
		return video.comments == null ? 0 : video.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return video.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_video_comment, null);
		}
		final ListResult comment = video.comments.get(position);
		// True when the comment's author matches the logged-in user id stored under "userid".
		boolean mine = PrefUtils.getString("userid").equals(comment.userId);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		// The fallback needs both conditions. For example, own comment with userImage "" shows
		// userImg, but another author's "" is passed through unchanged.
		ImageLoader2.getInstance().displayImage(mine && "".equals(comment.userImage) ? userImg : comment.userImage, icon, true,
				R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(mine && "".equals(comment.nickName) ? nick : comment.nickName);
		((TextView) convertView.findViewById(R.id.tv_time)).setText("".equals(comment.time) ? "" : AppUtils.getTimeAgo(comment.time));
		// a reply is stored as "回复 A:prefixion<text>"
		((TextView) convertView.findViewById(R.id.tv_content)).setText(SmileUtils.getSmiledText(context, comment.content.replace("prefixion", "")));
		// The whole row, not only the avatar, starts a reply. The listener is read at click time,
		// so one set after binding still receives the click.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pairListener != null) {
					// Passes the raw nickName, not the own-nick fallback shown for the user's own
					// rows.
					pairListener.onPair(comment.nickName, comment.userId);
				}
			}
		});
		return convertView;
	}
}

/*
 * Binds a raw list of CommentList records to listitem_mood_comment rows, reusing a recycled row
 * when given one and resetting every field on each bind. updateData and setData both replace the
 * list reference and trigger a redraw, and the caller keeps the list. The avatar click is handled
 * by a ContactDetailClickListener, created on each bind with this adapter and that row's item.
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
import com.dalvivan.me.model.CommentList;
import com.dalvivan.me.utils.AppUtils;

import java.util.ArrayList;

/**
 * 心情评论列表: avatar, nick, time and text of each comment; the avatar opens the commenter.
 * CommentListResponse keeps the nick in comment and the text in userImgAlt.
 */
public class CommentAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList comments;

	public CommentAdapter(Context context, ArrayList comments) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	/** Shows the comment list as loaded again. */
	public void updateData(ArrayList comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Delegates to updateData, so both names replace the list and redraw.
	 */
	public void setData(ArrayList comments) {
		updateData(comments);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_mood_comment, null);
		}
		CommentList item = (CommentList) comments.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		ImageLoader2.getInstance().displayImage(item.getUserImg(), icon, true, R.drawable.bg_default_listitem_icon);
		// Set again on every bind, so a recycled row never opens the previous row's commenter.
		icon.setOnClickListener(new ContactDetailClickListener(this, item));
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(item.getComment());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getUserImgAlt());
		// A null or empty time shows a blank instead of being passed to AppUtils.getTimeAgo. Any
		// other value is shown as the relative time getTimeAgo derives from it.
		String time = item.getTime();
		((TextView) convertView.findViewById(R.id.tv_time)).setText(time == null || "".equals(time) ? "" : AppUtils.getTimeAgo(time));
		return convertView;
	}
}

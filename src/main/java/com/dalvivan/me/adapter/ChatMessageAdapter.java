/*
 * Binds a raw list of ChatSendList records to listitem_funs_send rows, reusing a recycled row when
 * one is passed in and resetting every field on each bind. Each row pairs the sender's icon, nick,
 * emoji-rendered message and points with the fixed avatar and nick given at construction.
 * updateData swaps the whole list reference and redraws. Tapping the sender icon builds a MoodItem
 * that carries only a user id and opens PersonalDetailActivity2 with a slide transition.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.ChatSendList;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.SmileUtils;

import java.util.ArrayList;

/**
 * 粉丝发送: what fans sent to this user (sender, message, pollen), shown beside the user's own
 * avatar and nick; a sender's icon opens the sender (sendRemark holds the sender's userId).
 */
public class ChatMessageAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Raw list: getView casts each element to ChatSendList, so any other element type fails with
	 * ClassCastException when its row is drawn.
	 */
	ArrayList messages;
	String avatar, nick;

	public ChatMessageAdapter(Context context, ArrayList messages, String avatar, String nick) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.avatar = avatar;
		this.nick = nick;
	}

	public void updateData(ArrayList messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when nothing can be recycled, so every view below must be set again on
			// each call.
			convertView = inflater.inflate(R.layout.listitem_funs_send, null);
		}
		final ChatSendList item = (ChatSendList) messages.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		ImageLoader2.getInstance().displayImage(item.getSendIcon(), icon, true, R.drawable.bg_default_listitem_icon);
		ImageLoader2.getInstance().displayImage(avatar, (ImageView) convertView.findViewById(R.id.iv_avatar), true,
				R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(item.getSendNick());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(nick);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(SmileUtils.getSmiledText(context, item.getSendEmoji()));
		((TextView) convertView.findViewById(R.id.tv_pollen)).setText(item.getSendPoints());
		// A new listener is set on each bind, so a recycled icon opens the item shown now and not
		// the one it showed before.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoodItem sender = new MoodItem();
				sender.setUserId(item.sendRemark);
				Intent intent = new Intent(context, PersonalDetailActivity2.class);
				intent.putExtra("item", sender);
				// The cast below requires the adapter to be built with an Activity context.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}
}

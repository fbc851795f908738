/*
 * Binds a raw list of FriendEarn records to listitem_friend_earn rows, loading each avatar through
 * ImageLoader2 and showing the user name and earned pollen.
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
import com.dalvivan.me.model.FriendEarn;

import java.util.List;

/**
 * 好友收益: avatar, name and pollen earned of each friend.
 */
public class FriendListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List friends;

	public FriendListAdapter(Context context, List friends) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.friends = friends;
	}

	/**
	 * Replaces the list without redrawing, so the caller must call notifyDataSetChanged for the
	 * new list to show.
	 */
	public void setData(List friends) {
		this.friends = friends;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_friend_earn, null);
		}
		// Each element must be a FriendEarn. On a recycled row, all three views are overwritten
		// here.
		FriendEarn friend = (FriendEarn) friends.get(position);
		ImageLoader2.getInstance().displayImage(friend.getUserImg(), (ImageView) convertView.findViewById(R.id.iv_icon), true,
				R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(friend.getUserName());
		((TextView) convertView.findViewById(R.id.tv_pollen)).setText(friend.getPollenEarn());
		return convertView;
	}
}

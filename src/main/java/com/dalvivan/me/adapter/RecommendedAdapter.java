/*
 * Lists MoodItem users in listitem_recommeded rows, substituting placeholder text for an empty
 * nick, age or signature. updateData appends a further page into the held list and redraws.
 * Distance comes from AppUtils.setDistanceText, fed with the item's latitude and longitude strings
 * parsed as doubles.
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
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

import java.util.List;

/**
 * 推荐好友: avatar, nick, gender, age, distance and signature of each recommended user; a further
 * page is added below.
 */
public class RecommendedAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List items;

	public RecommendedAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	/**
	 * Appends to the list the adapter was built with. If the caller passes that same list, nothing
	 * is added, but the view still redraws.
	 */
	public void updateData(List more) {
		if (more != items) {
			items.addAll(more);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_recommeded, null);
		}
		// Only the gender string "1" selects the male icon; any other value, empty included, shows
		// the female icon.
		MoodItem item = (MoodItem) items.get(position);
		ImageLoader2.getInstance().displayImage(item.getUserImg(), (ImageView) convertView.findViewById(R.id.iv_icon), true,
				R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText("".equals(item.getNick()) ? "昵称未知" : item.getNick());
		((TextView) convertView.findViewById(R.id.tv_user_age)).setText("".equals(item.getAge()) ? "年龄未知" : item.getAge());
		((ImageView) convertView.findViewById(R.id.iv_gender)).setImageResource("1".equals(item.getGender()) ? R.drawable.bg_gender_male
				: R.drawable.bg_gender_female);
		((TextView) convertView.findViewById(R.id.tv_content)).setText("".equals(item.getSignature()) ? "个性签名" : item.getSignature());
		TextView distance = (TextView) convertView.findViewById(R.id.tv_user_distance);
		// A coordinate that Double.parseDouble rejects, for example an empty string, sends the row
		// to the catch below.
		try {
			AppUtils.setDistanceText(distance, Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		} catch (NumberFormatException e) {
			// Shown instead of a distance when either coordinate cannot be parsed.
			distance.setText("距离未知");
		}
		return convertView;
	}
}

/*
 * Binds MoodItem entries to rows of listitem_rank_list showing rank number, avatar, gender icon,
 * balance, nickname, age and signature. Rows are recycled without a holder, so getView finds each
 * view again on every call. Only the avatar is clickable; RankAvatarClickListener uses this
 * adapter's context to open the person's detail screen. The rank shown comes from list position,
 * so the list must already be in rank order.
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
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

	/**
	 * Package-visible for RankAvatarClickListener, which casts it to Activity.
	 */
	Context context;
	List items;
	LayoutInflater inflater;

	public RankListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the constructor's list in place, so later pages continue the rank numbering. No
	 * notifyDataSetChanged is called here.
	 */
	public void addItems(List items) {
		for (MoodItem o : (List<MoodItem>) items) {
			this.items.add(o);
		}
	}

	@Override
	public int getCount() {
		return items.size();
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
			convertView = inflater.inflate(R.layout.listitem_rank_list, parent,
					false);
		}

		MoodItem item = (MoodItem) items.get(position);
		MyRoundCornerImageView icon = (MyRoundCornerImageView) convertView
				.findViewById(R.id.listitem_iv_icon);
		ImageView genderIcon = (ImageView) convertView
				.findViewById(R.id.iv_gender_icon);
		ImageView pollen = (ImageView) convertView
				.findViewById(R.id.iv_pollen_icon);
		TextView pollenNum = (TextView) convertView
				.findViewById(R.id.tv_pollenNum);
		TextView name = (TextView) convertView
				.findViewById(R.id.listitem_tv_title);
		TextView age = (TextView) convertView
				.findViewById(R.id.listitem_tv_age);
		TextView signature = (TextView) convertView
				.findViewById(R.id.listitem_tv_signature);

		TextView rank = (TextView) convertView.findViewById(R.id.rank_num);

		// Rank is position plus one: positions 0 to 2 show 1 to 3. Later rows keep the text but
		// are INVISIBLE, so the column keeps its width.
		if ((position + 1) > 3) {
			rank.setVisibility(View.INVISIBLE);
			rank.setText((position + 1) + "");
		} else {
			rank.setVisibility(View.VISIBLE);
			rank.setText((position + 1) + "");
		}
		// An empty URL skips loading entirely.
		if (!"".equals(item.getIconUrl())) {
			ImageLoader2.getInstance().displayImage(item.getIconUrl(), icon, true, R.drawable.bg_default_listitem_icon);
		}

		// equals is called on the gender, so it must be non-null here; "1" picks the male icon and
		// anything else the female one.
		if (item.getGender().equals("1")) {
			genderIcon.setImageResource(R.drawable.bg_gender_male);
		} else {
			genderIcon.setImageResource(R.drawable.bg_gender_female);
		}

		// A non-empty balance is shown with the 元 suffix; an empty one shows an unknown text.
		pollenNum.setText("".equals(item.getBalance()) ? "余额未知" : item.getBalance() + "元");
		name.setText("".equals(item.getNickname()) ? "昵称未知" : item.getNickname());
		age.setText("".equals(item.getAge()) ? "年龄未知" : item.getAge());
		signature
				.setText("".equals(item.getSignature())? "个性签名" : item.getSignature());

		icon.setOnClickListener(new RankAvatarClickListener(this, item));

		return convertView;
	}

}

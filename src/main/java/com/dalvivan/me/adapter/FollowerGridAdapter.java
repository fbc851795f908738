/*
 * Grid adapter for followers in which each data element is a StringHolder: the first field holds
 * avatar URLs separated by ";", the second the nickname, the third a level code and the fourth a
 * gender code. getView binds these into an 80dp round avatar, a name, a gender icon and a level
 * icon, and keeps the child views in a ViewHolder on the cell's tag. Avatars load through the
 * Universal Image Loader, with the default list icon passed for all three display options.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.model.StringHolder;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;

import java.util.ArrayList;

public class FollowerGridAdapter extends BaseAdapter {
	static String TAG = "GridViewFollower";
	LayoutInflater inflater;
	Context context;
	/**
	 * Raw list; getView casts every element to StringHolder, so any other element type throws
	 * ClassCastException.
	 */
	ArrayList data;
	ImageLoader imageLoader;
	/**
	 * Built once in the constructor and shared by every avatar view this adapter binds.
	 */
	RelativeLayout.LayoutParams itemParams;

	public FollowerGridAdapter(Context context, ArrayList data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		imageLoader = ImageLoaderHelper.initImageLoader(context);
		itemParams = new RelativeLayout.LayoutParams(AppUtils.dip2px(context, 80.0F), AppUtils.dip2px(context, 80.0F));
		Logger.log(TAG, "GridViewFollower");
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Filled by findViewById only when a new cell is inflated; otherwise read back from the
		// recycled view's tag.
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_griditem_funs,
					null);
			holder.avatar = (MyRoundImageView) convertView.findViewById(R.id.iv_follower);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
			holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick);
			// Storing the holder as the tag lets a recycled cell skip the four findViewById
			// lookups.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		StringHolder hl = (StringHolder) data.get(position);
		holder.avatar.setLayoutParams(itemParams);
		try {
		// Only the first URL is used: "a;b" gives "a". Any exception, such as a null first field,
		// is swallowed and the default icon is shown instead.
		imageLoader.displayImage(hl.getFirst().split(";")[0], holder.avatar, 
				ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon
						,R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon));
		} catch(Exception e) {
			// Cancelling the pending load stops a request started for this view's previous
			// position from replacing the default icon set next.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.bg_default_listitem_icon);
		}
		holder.nickName.setText(hl.getSecond());
		// Gender code "1" selects the male icon; any other value, such as "2" or "", selects the
		// female one. A null fourth field throws NullPointerException here.
		if (hl.getFourth().equals("1")) {
			holder.genderIcon.setImageResource(R.drawable.bg_gender_male);
		} else {
			holder.genderIcon.setImageResource(R.drawable.bg_gender_female);
		}
		// Level icons: gender "1" uses the man set and any other gender code the woman set; within
		// each set, level "1", "2" or "3" picks that level and anything else falls back to level
		// 4. Example: fourth "2" with third "5" gives bg_level_woman_4.
		if (!hl.getFourth().equals("1")) {
			if (!hl.getFourth().equals("1") || hl.getFourth().equals("2")) {//女生
				if (hl.getThird().equals("1")) {
					holder.levelIcon.setImageResource(R.drawable.bg_level_woman_1);
				} else if (hl.getThird().equals("2")) {
					holder.levelIcon.setImageResource(R.drawable.bg_level_woman_2);
				} else if (hl.getThird().equals("3")) {
					holder.levelIcon.setImageResource(R.drawable.bg_level_woman_3);
				} else {
					holder.levelIcon.setImageResource(R.drawable.bg_level_woman_4);
				}
			}
		} else if (hl.getThird().equals("1")) {//男生
			holder.levelIcon.setImageResource(R.drawable.bg_level_man_1);
		} else if (hl.getThird().equals("2")) {
			holder.levelIcon.setImageResource(R.drawable.bg_level_man_2);
		} else if (hl.getThird().equals("3")) {
			holder.levelIcon.setImageResource(R.drawable.bg_level_man_3);
		} else {
			holder.levelIcon.setImageResource(R.drawable.bg_level_man_4);
		}

		return convertView;
	}
	
	/**
	 * Per-cell cache of the four child views found when the cell was inflated.
	 */
	class ViewHolder{
		MyRoundImageView avatar;
		ImageView genderIcon;
		ImageView levelIcon;
		TextView nickName;
	}

}

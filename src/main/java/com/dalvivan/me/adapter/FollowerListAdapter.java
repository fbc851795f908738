/*
 * List adapter for followers built from StringHolder elements: the first field holds avatar URLs
 * separated by ";", the second the nickname, the third a level code and the fourth a gender code.
 * Rows show a full-width, 40dp-high avatar, a name, a gender icon and a level icon. Each bind
 * attaches a FollowerClickListener to the row container; that listener reads context back from
 * this adapter to finish the screen and open the follower's detail page, so context must be an
 * Activity.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FollowerListAdapter extends BaseAdapter {
	static String TAG = "GridViewFollower";
	LayoutInflater inflater;
	/**
	 * Read by FollowerClickListener, which casts it to Activity.
	 */
	Context context;
	/**
	 * Raw list; every element is cast to StringHolder in getView.
	 */
	ArrayList data;
	ImageLoader imageLoader;

	public FollowerListAdapter(Context context, ArrayList data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		imageLoader = ImageLoaderHelper.initImageLoader(context);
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
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.griditem_funs,
					null);
		}
		// New params on every bind: full width and 40dp tall, replacing the avatar's own layout
		// size.
		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 40.0F));
		StringHolder hl = (StringHolder) data.get(position);
		// No holder is kept, so all five views are looked up by id on every bind.
		LinearLayout layoutItem = (LinearLayout) convertView.findViewById(R.id.linear_item);
		MyRoundImageView avatar = (MyRoundImageView) convertView.findViewById(R.id.iv_follower);
		ImageView genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
		ImageView levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
		TextView nickName = (TextView) convertView.findViewById(R.id.tv_nick);
		avatar.setLayoutParams(itemParams);
		// Only the part before the first ";" is loaded, e.g. "a.jpg;b.jpg" loads "a.jpg"; any
		// exception, such as from a null first field, is caught and ignored.
		try {
		imageLoader.displayImage(hl.getFirst().split(";")[0], avatar, 
				ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon
						,R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon));
		} catch(Exception e) {
		}
		nickName.setText(hl.getSecond());
		// Gender "1" gives the male icon and any other value the female icon; a null fourth field
		// throws NullPointerException.
		if (hl.getFourth().equals("1")) {
			genderIcon.setImageResource(R.drawable.bg_gender_male);
		} else {
			genderIcon.setImageResource(R.drawable.bg_gender_female);
		}
		// Resulting level mapping: gender "1" takes the man icons and any other gender code the
		// woman icons; level "1" to "3" pick those levels and any other value level 4. Example:
		// fourth "1", third "3" gives bg_level_man_3.
		if (!hl.getFourth().equals("1")) {
			if (hl.getFourth().equals("1")) {//男生
				if (hl.getThird().equals("1")) {
					levelIcon.setImageResource(R.drawable.bg_level_man_1);
				} else if (hl.getThird().equals("2")) {
					levelIcon.setImageResource(R.drawable.bg_level_man_2);
				} else if (hl.getThird().equals("3")) {
					levelIcon.setImageResource(R.drawable.bg_level_man_3);
				} else {
					levelIcon.setImageResource(R.drawable.bg_level_man_4);
				}
			} else if (hl.getThird().equals("1")) {//女生
				levelIcon.setImageResource(R.drawable.bg_level_woman_1);
			} else if (hl.getThird().equals("2")) {
				levelIcon.setImageResource(R.drawable.bg_level_woman_2);
			} else if (hl.getThird().equals("3")) {
				levelIcon.setImageResource(R.drawable.bg_level_woman_3);
			} else {
				levelIcon.setImageResource(R.drawable.bg_level_woman_4);
			}
		} else if (hl.getThird().equals("1")) {//男生
			levelIcon.setImageResource(R.drawable.bg_level_man_1);
		} else if (hl.getThird().equals("2")) {
			levelIcon.setImageResource(R.drawable.bg_level_man_2);
		} else if (hl.getThird().equals("3")) {
			levelIcon.setImageResource(R.drawable.bg_level_man_3);
		} else {
			levelIcon.setImageResource(R.drawable.bg_level_man_4);
		}
		// A new listener is set on each bind, replacing the one left from the row's previous
		// position, so a click always uses the StringHolder now shown.
		layoutItem.setOnClickListener(new FollowerClickListener(this, hl));

		return convertView;
	}
}

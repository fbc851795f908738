/*
 * Binds MoodItem entries to rows of listitem_nearby_encounter showing avatar, gender icon,
 * nickname, age, pollen count, distance, last login time and signature. Views are looked up once
 * per inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. The avatar and the right-hand part of each row get NearbyAvatarClickListener and
 * NearbyItemClickListener. Both read this adapter's context to open the person's detail screen.
 * addItems grows the same list the adapter reads.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

import java.util.List;

public class NearbyEncounterAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listeners can start activities with it; they cast it to
	 * Activity.
	 */
	Context context;
	LayoutInflater inflater;
	List items;

	public NearbyEncounterAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Appends in place to the list passed to the constructor, so that list must be mutable. No
	 * notifyDataSetChanged is called here, so the caller must call it for the list view to show
	 * the new rows.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false applies the parent's layout params
			// to the row without adding it, since the list view adds rows itself.
			convertView = inflater.inflate(
					R.layout.listitem_nearby_encounter, parent, false);
			holder.avatar = (MyRoundCornerImageView) convertView
					.findViewById(R.id.listitem_iv_icon);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.listitem_tv_title);
			holder.age = (TextView) convertView
					.findViewById(R.id.listitem_tv_age);
			holder.distance = (TextView) convertView
					.findViewById(R.id.listitem_tv_distance);
			holder.time = (TextView) convertView
					.findViewById(R.id.listitem_tv_time);
			holder.signature = (TextView) convertView
					.findViewById(R.id.listitem_tv_signature);
			
			holder.pollen  =(TextView)convertView.findViewById(R.id.listitem_tv_pollen);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.linear_right_item);
			// The tag ties the holder to this row, so the else branch can recover it when the row
			// is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoodItem item = (MoodItem) items.get(position);

		// Called on every bind so a recycled row's avatar is replaced; the last argument is the
		// placeholder resource.
		ImageLoader2.getInstance().displayImage(item.getIconUrl(), holder.avatar, true, R.drawable.bg_default_listitem_icon);
		// 性别图标设置
		if ("1".equals(item.getGender())) {
			holder.genderIcon.setImageResource(R.drawable.bg_gender_male);
		} else {
			holder.genderIcon.setImageResource(R.drawable.bg_gender_female);
		}
		holder.name.setText("".equals(item.getNickname()) ? "昵称未知" : item.getNickname());
		holder.age.setText("".equals(item.getAge()) ? "年龄未知" : item.getAge());
		// Defaults to "0"; a negative value is shown as "0", and a value that does not parse
		// leaves "0" because the exception is swallowed. Example: "-5" gives "0", "12" gives "12",
		// "abc" gives "0".
		String pollen = "0";
		try{
			pollen = ((Integer.parseInt(item.getPollen()) < 0 ) ? "0" : Integer.parseInt(item.getPollen())+"");
		}catch(Exception e) {
		}
		holder.pollen .setText(pollen);

		// Both coordinates must be non-empty to compute a distance; Double.parseDouble is not
		// guarded, so a non-numeric coordinate throws out of getView.
		if (!"".equals(item.getLatitude()) && !"".equals(item.getLongitude())) {
			AppUtils.setDistanceText(
					holder.distance,
					Double.parseDouble(item.getLatitude()),
					Double.parseDouble(item.getLongitude()));
		} else {
			holder.distance.setText("未知");
		}
		// Three cases: "" shows an unknown-time text, the literal "未登录" is shown as it is, and
		// anything else goes through AppUtils.getTimeAgo.
		holder.time.setText("".equals(item.getLoginTime()) ? "时间未知"
				: "未登录".equals(item.getLoginTime()) ? "未登录" : AppUtils.getTimeAgo(item.getLoginTime()));
		holder.signature.setText("".equals(item.getSignature()) ? "个性签名" :item.getSignature());
		// New listeners on every bind tie each click to the item now shown rather than the one the
		// recycled row last held.
		holder.avatar.setOnClickListener(new NearbyAvatarClickListener(this, item));

		holder.rightLayout.setOnClickListener(new NearbyItemClickListener(this, item));
		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation, so later binds only set content.
	 */
	class ViewHolder {
		MyRoundCornerImageView avatar;
		ImageView genderIcon;
		TextView name;
		TextView age;
		TextView distance;
		TextView time;
		TextView signature;
		TextView pollen;
		LinearLayout rightLayout;
	}

}

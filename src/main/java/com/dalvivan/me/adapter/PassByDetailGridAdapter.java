/*
 * Grid adapter over a LocationItem array that shows each item's name below a 65dp by 60dp icon.
 * Icons load through ImageLoader2, or the view is set to the default list icon when iconUrl is
 * empty. Item lookup and item ids are not supported.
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
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.bean.LocationItem;

public class PassByDetailGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * A null array gives zero cells; a null element throws when its cell is bound.
	 */
	LocationItem[] items;

	public PassByDetailGridAdapter(Context context, LocationItem[] items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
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
			convertView = inflater.inflate(
					R.layout.listitem_gridview_passbydetail, null);
		}
		// Fixed 65dp wide by 60dp tall on every bind, overriding the item layout's size.
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				AppUtils.dip2px(context, 65.0F), AppUtils.dip2px(context, 60.0F));
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.iv_gridview_item);
		TextView tv = (TextView) convertView
				.findViewById(R.id.tv_gridview_item);
		// An empty name gives an empty label, and a null name reaches setText as null.
		tv.setText("".equals(items[position].name)?"":items[position].name);
		iv.setLayoutParams(iconParams);
		// Only the empty string skips the loader; a null iconUrl still goes to displayImage.
		if (!"".equals(items[position].iconUrl)) {
			ImageLoader2.getInstance().displayImage(items[position].iconUrl, iv, true,
					R.drawable.bg_default_listitem_icon);
		} else {
			// Set directly so a recycled cell does not keep the previous item's icon.
			iv.setImageResource(R.drawable.bg_default_listitem_icon);
		}
		return convertView;
	}

}

/*
 * Grid adapter over a LocationItem array that shows each item's iconUrl in a full-width, 60dp-high
 * image, loaded through ImageLoader2, or the default list icon when the URL is empty. Item lookup
 * and item ids are not supported.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.bean.LocationItem;

public class ImageGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * A null array gives zero cells; a null element throws when its cell is bound.
	 */
	LocationItem[] items;

	public ImageGridAdapter(Context context, LocationItem[] items) {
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
			convertView = inflater.inflate(R.layout.listitem_gridview_item,
					null);
		}
		// New params on every bind, overriding the size given in the item layout.
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 60.0F));
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.iv_gridview_item);
		iv.setLayoutParams(iconParams);
		// Only the empty string skips the loader; a null iconUrl still goes to displayImage.
		if (!"".equals(items[position].iconUrl)) {
			ImageLoader2.getInstance().displayImage(items[position].iconUrl, iv, true,
					R.drawable.bg_default_listitem_icon);
		} else {
			iv.setImageResource(R.drawable.bg_default_listitem_icon);
		}
		return convertView;
	}

}

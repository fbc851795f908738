/*
 * Grid adapter that shows one 36dp-square image for each entry of a path array, turning the path
 * into a bitmap through AppUtils each time its cell is bound. Item lookup and item ids are not
 * supported.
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

public class BitmapPathGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * Paths are shown in array order; a null array yields an empty grid.
	 */
	String[] bitmapPaths;

	public BitmapPathGridAdapter(Context context, String[] bitmapPaths) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.bitmapPaths = bitmapPaths;
	}

	@Override
	public int getCount() {
		return bitmapPaths == null ? 0 : bitmapPaths.length;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read bitmapPaths by position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new cells are inflated; a recycled view is rebound in place.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_gridview_item,
					null);
		}
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				AppUtils.dip2px(context, 36.0F), AppUtils.dip2px(context, 36.0F));
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.iv_gridview_item);
		iv.setLayoutParams(lParams);
		// The bitmap is requested again on every bind, including when a recycled cell is rebound;
		// the adapter itself keeps no bitmap.
		iv.setImageBitmap(AppUtils.getBitmap(context, bitmapPaths[position]));
		return convertView;
	}

}

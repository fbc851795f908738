package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;

/**
 * 个人相册: one image cell per url.
 */
public class AlbumImageAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	String[] urls;

	public AlbumImageAdapter(Context context, String[] urls) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_gridview_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
		ImageLoader2.getInstance().displayImage(urls[position], iv, true, R.drawable.bg_default_listitem_icon);
		return convertView;
	}
}

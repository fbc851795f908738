/*
 * Shows a raw list of Bitmap frames in listitem_gridview_item cells. The list is set once at
 * construction and read on each bind.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvivan.me.R;

import java.util.ArrayList;

/**
 * 视频截帧: the frames taken from a video, one picture each, to pick the cover from.
 */
public class VideoFrameAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Elements are cast to Bitmap. A null element is allowed and shows the default drawable.
	 */
	ArrayList frames;

	public VideoFrameAdapter(Context context, ArrayList frames) {
		this.inflater = LayoutInflater.from(context);
		this.frames = frames;
	}

	@Override
	public int getCount() {
		return frames == null ? 0 : frames.size();
	}

	@Override
	public Object getItem(int position) {
		return frames.get(position);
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
		ImageView frame = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
		// Checked on every bind because a recycled cell still holds the previous bitmap; the else
		// branch replaces it.
		if (frames.get(position) != null) {
			frame.setImageBitmap((Bitmap) frames.get(position));
		} else {
			frame.setImageResource(R.drawable.bg_default_listitem_icon);
		}
		return convertView;
	}
}

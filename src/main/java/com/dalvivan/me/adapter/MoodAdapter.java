package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.MoodActivity;
import com.dalvivan.me.image.ImageLoader2;

/**
 * 心情图片: the mood pictures on a profile; a tap opens that user's moods, as the mood row does.
 */
public class MoodAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	String[] images;
	String userId;

	public MoodAdapter(Context context, String[] images, String userId) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.images = images;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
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
		ImageLoader2.getInstance().displayImage(images[position], iv, true, R.drawable.bg_default_listitem_icon);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId == null || "".equals(userId)) {
					return;
				}
				Intent intent = new Intent(context, MoodActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("select", "3");
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}
}

package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.MoodActivity;

/**
 * 心情图片: the mood pictures on a profile, shown as the album does; a tap opens that user's moods,
 * as the mood row does.
 */
public class MoodAdapter extends AlbumImageAdapter {
	String userId;

	public MoodAdapter(Context context, String[] images, String userId) {
		super(context, images);
		this.userId = userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		convertView.findViewById(R.id.iv_gridview_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

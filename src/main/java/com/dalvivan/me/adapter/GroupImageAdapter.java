package com.dalvivan.me.adapter;

import android.content.Context;

/**
 * 群组相册: one image cell per url, as the personal album shows them.
 */
public class GroupImageAdapter extends AlbumImageAdapter {

	public GroupImageAdapter(Context context, String[] urls) {
		super(context, urls);
	}
}

package com.dalvivan.me.adapter;

import android.content.Context;

/**
 * 个人相册: one image cell per url, as the app's three-column image grids show them; a cell opens
 * the full-size viewer on its picture.
 */
public class AlbumImageAdapter extends ImageGridAdapter2 {

	public AlbumImageAdapter(Context context, String[] urls) {
		super(context, urls, urls, 3);
	}
}

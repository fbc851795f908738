package com.dalvivan.me.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture url into an ImageView through universal-image-loader (set up by
 * ShareApplication.initImageLoader). placeholder shows while loading, for an empty url and on
 * failure; cache keeps the picture in memory and on disk. display/load are the same call.
 */
public class ImageLoader2 {

	private static ImageLoader2 instance;

	public static synchronized ImageLoader2 getInstance() {
		if (instance == null) {
			instance = new ImageLoader2();
		}
		return instance;
	}

	public void displayImage(String url, ImageView view, boolean cache, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(cache)
				.cacheOnDisk(cache).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public void display(String url, ImageView view, boolean cache, int placeholder) {
		displayImage(url, view, cache, placeholder);
	}

	public void load(String url, ImageView view, boolean cache, int placeholder) {
		displayImage(url, view, cache, placeholder);
	}
}

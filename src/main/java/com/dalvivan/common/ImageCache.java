package com.dalvivan.common;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.dalvivan.me.utils.BitmapCache;

/**
 * Volley's ImageLoader memory cache, kept in the process-wide LRU utils.BitmapCache.
 */
public class ImageCache implements ImageLoader.ImageCache {

	@Override
	public Bitmap getBitmap(String url) {
		return BitmapCache.getInstance().get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		BitmapCache.getInstance().put(url, bitmap);
	}
}

package com.dalvivan.me.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture url as the background of a layout. The view shows placeholder at once and is
 * tagged with the url; the picture is fetched on a worker thread and handed to an ImageLoadHandler
 * made on the calling (UI) thread, which applies it only if the tag still matches.
 * displayBackground/loadBackground are the same call.
 */
public class BackgroundImageLoader {

	private static BackgroundImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** One finished load, read by ImageLoadHandler. */
	static class ImageTask {
		final String url;
		final View view;
		final Bitmap bitmap;

		ImageTask(String url, View view, Bitmap bitmap) {
			this.url = url;
			this.view = view;
			this.bitmap = bitmap;
		}
	}

	public static synchronized BackgroundImageLoader getInstance() {
		if (instance == null) {
			instance = new BackgroundImageLoader();
		}
		return instance;
	}

	public void displayImage(final String url, final View view, boolean cache, int placeholder) {
		view.setTag(url);
		view.setBackgroundResource(placeholder);
		if (url == null || "".equals(url)) {
			return;
		}
		final ImageLoadHandler handler = new ImageLoadHandler(this, placeholder);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = ImageLoader.getInstance().loadImageSync(url, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, new ImageTask(url, view, bitmap)).sendToTarget();
			}
		});
	}

	public void displayBackground(String url, View view, boolean cache, int placeholder) {
		displayImage(url, view, cache, placeholder);
	}

	public void loadBackground(String url, View view, boolean cache, int placeholder) {
		displayImage(url, view, cache, placeholder);
	}
}

package com.dalvivan.me.myImageUtilsPackage;

import android.content.Context;

import java.io.File;

/**
 * Holder of the picture cache settings (ImageCacheConfig) that ShareApplication prepares.
 */
public class BitmapCache {

	/**
	 * Cache settings: a disk folder named uniqueName under the app cache dir, and a memory budget
	 * in kilobytes taken as a share of the heap.
	 */
	public static class ImageCacheConfig {
		public File diskCacheDir;
		public int memCacheSize = 5 * 1024;

		public ImageCacheConfig(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** percent of the heap for the memory cache, between 0.01 and 0.8. */
		public ImageCacheConfig setMemoryPercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemoryPercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
			return this;
		}
	}
}

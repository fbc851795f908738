/*
 * Sets up Universal Image Loader. initImageLoader configures the library's singleton loader with a
 * memory cache and a disk cache under the app's own cache directory, and keeps a reference to it.
 * createDisplayOptions builds per-request options with placeholder images and caching turned on.
 * Because the loader is a singleton, the configuration applies to the whole process.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public abstract class ImageLoaderHelper
{
	private static ImageLoader imageLoader;

	public static ImageLoader initImageLoader(Context context)
	{
		// The disk cache goes in an "ImageLoader/Cache" folder under the app's own cache location.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "ImageLoader/Cache");

		// Decoded images are capped at 480x800 in memory, and three loader threads run below
		// normal priority. The memory cache is 5 MB. LIFO order loads the most recently requested
		// images first, and disk files are named by a hash code of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
		                .threadPoolSize(3)
		                .threadPriority(Thread.NORM_PRIORITY - 2)
		                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
		                .memoryCacheSize(5 * 1024 * 1024)
		                .discCacheSize(50 * 1024 * 1024)
		                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		                .tasksProcessingOrder(QueueProcessingType.LIFO)
		                .discCacheFileCount(100)
		                .discCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
		                .build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

	public static DisplayImageOptions createDisplayOptions(int default_img,
	                int failure_img,
	                int realm_img)
	{
		// Shows a stub while loading and separate images for a failure or an empty URI. Results
		// are cached in memory and on disk and stretched to the target size. RGB_565 uses 2 bytes
		// per pixel instead of ARGB_8888's 4, and images fade in over 1000 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(default_img) // 缺省图像
		                .showImageOnFail(failure_img) // 错误或失败图像
		                .showImageForEmptyUri(realm_img) // Uri为空时的图像
		                .cacheInMemory()
		                .cacheOnDisc()
		                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		                .bitmapConfig(Bitmap.Config.RGB_565)
		                .displayer(new FadeInBitmapDisplayer(1000, false, false, true))
		                .build();
		return options;
	}
}

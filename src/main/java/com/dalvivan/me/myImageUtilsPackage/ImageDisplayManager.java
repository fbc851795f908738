package com.dalvivan.me.myImageUtilsPackage;

import android.content.Context;

/**
 * The application's picture display settings: target size (half the longer screen edge) and
 * whether pictures fade in.
 */
public class ImageDisplayManager {

	final Context context;
	final int imageSize;
	boolean fadeIn = true;

	public ImageDisplayManager(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}
}

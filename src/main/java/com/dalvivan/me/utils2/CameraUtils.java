package com.dalvivan.me.utils2;

import android.os.Build;

/**
 * Platform level checks used by the photo grid listeners.
 */
public class CameraUtils {

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}

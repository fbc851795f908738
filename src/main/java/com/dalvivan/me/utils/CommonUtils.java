/*
 * Small window helpers for a screen's status bar, plus a pass-through to the app's storage folder.
 * Each call acts on the given activity's window at once and keeps no state of its own.
 */
package com.dalvivan.me.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar colour and translucency of a screen, and the storage folder.
 */
public class CommonUtils {

	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			// The status bar colour only takes effect when the window draws the system bar
			// backgrounds itself, so this flag is set first. Below API 21 the method does nothing.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(color);
		}
	}

	public static void setTranslucentStatus(Activity activity, boolean on) {
		if (on) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static String getStoragePath() {
		return AppUtils.getStoragePath();
	}
}

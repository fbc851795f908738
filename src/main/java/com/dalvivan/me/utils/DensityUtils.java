package com.dalvivan.me.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size. The screens call init/adjustLayout/adjustForScreen/
 * dimBackground/getScreenSize before building a full-screen popup and ignore the result: each
 * reads the display metrics (they are one call) and nothing else.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static DisplayMetrics init(Context context) {
		return getDisplayMetrics(context);
	}

	public static DisplayMetrics adjustLayout(Activity activity) {
		return getDisplayMetrics(activity);
	}

	public static DisplayMetrics adjustForScreen(Activity activity) {
		return getDisplayMetrics(activity);
	}

	public static DisplayMetrics dimBackground(Activity activity) {
		return getDisplayMetrics(activity);
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/** {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}

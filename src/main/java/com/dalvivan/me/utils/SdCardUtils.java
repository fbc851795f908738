package com.dalvivan.me.utils;

import android.os.Environment;

public class SdCardUtils {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

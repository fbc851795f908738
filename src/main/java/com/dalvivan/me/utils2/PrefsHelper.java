package com.dalvivan.me.utils2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The download receiver's view of the app preferences (the same default file PrefUtils uses),
 * for callers that hold their own Context.
 */
public class PrefsHelper {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static boolean getBoolean2(Context context, String key, Boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static long getLong2(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}

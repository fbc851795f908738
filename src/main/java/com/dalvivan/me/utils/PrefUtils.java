package com.dalvivan.me.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivan.me.application.ShareApplication;

/**
 * 全局配置读写。All values live in the application's default SharedPreferences (the file
 * ShareApplication also keeps username/pwd in), reached through ShareApplication.appContext, so
 * nothing works before ShareApplication.onCreate. The callers use several names for one call: they
 * are synonyms. Unset strings read as "", unset numbers as 0, unset booleans as false.
 */
public class PrefUtils {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ShareApplication.appContext);
	}

	public static String getString(String key) {
		return prefs().getString(key, "");
	}

	public static String get(String key) {
		return getString(key);
	}

	public static String getValue(String key) {
		return getString(key);
	}

	public static String read(String key) {
		return getString(key);
	}

	public static String getStringData(String key) {
		return getString(key);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void putValue(String key, String value) {
		putString(key, value);
	}

	public static void save(String key, String value) {
		putString(key, value);
	}

	public static int getInt(String key) {
		return prefs().getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void put(String key, int value) {
		putInt(key, value);
	}

	public static boolean getBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public static long getLong(String key) {
		return prefs().getLong(key, 0L);
	}

	public static long getLongData(String key) {
		return getLong(key);
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void setLongData(String key, long value) {
		putLong(key, value);
	}
}

/*
 * Sends every logging call to android.util.Log at one of three levels. The log, print, d, debug,
 * logTag, logWithTag and logTagged methods end in Log.d, info ends in Log.i, and error and e end
 * in Log.e. One-argument forms log under TAG. Each message goes through String.valueOf first, so a
 * null message is logged as the text "null" instead of being passed on as null.
 */
package com.dalvivan.log;

import android.util.Log;

/**
 * 日志: one static logger over android.util.Log. Calls without a tag log under TAG; the other names
 * the code calls are the same calls.
 */
public class Logger {
	/**
	 * The tag used by every call that names none, so untagged lines from the whole app share one
	 * logcat filter.
	 */
	public static final String TAG = "dalvivan";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		// Every debug-level alias funnels into this method or its Throwable overload, so changing
		// the level or format here changes all of them.
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void print(String msg) {
		log(TAG, msg);
	}

	public static void d(String msg) {
		log(TAG, msg);
	}

	public static void d(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void logTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logTagged(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}
}

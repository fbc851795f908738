// Stands in for the Easemob SDK class EMLog; working replacement: logs through android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	// Set by EMChat.setDebugMode: debug lines are written only in debug mode.
	public static boolean debugMode = true;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

// Stand-in for the Baidu map SDK's SDKInitializer: plain stand-in; the map stand-ins need no engine, so it
// only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}
}

// Stand-in for the analytics agent's StatisticsAgent: plain stand-in; analytics are sent nowhere, so both
// calls do nothing.
package com.analytics.agent;

import android.content.Context;

public class StatisticsAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

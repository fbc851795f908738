// Stands in for the Easemob SDK class EMChat; working in-memory replacement: binds the in-memory chat to the app.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		InMemoryChatServer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	// The app's receivers and listeners are registered: events held until now are delivered.
	public void setAppInited() {
		EMChatManager.getInstance().appInited();
	}
}

/*
 * Keeps one process-wide reader of the four message alert switches. getInstance builds it on the
 * first call, and each getter reads the stored value afresh, so a value saved later is seen on the
 * next call.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 新消息提醒设置 (notify, sound, vibrate, speaker), read by ShareApplication.initEMChat from the
 * default preferences; each is on until stored as false.
 */
public class NotificationSettings {

	private static NotificationSettings instance;
	private final SharedPreferences prefs;

	private NotificationSettings(Context context) {
		// The application context is used instead of the caller's, so the shared instance does not
		// hold on to the activity that first asked for it.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static synchronized NotificationSettings getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationSettings(context);
		}
		return instance;
	}

	public boolean isNotifyEnabled() {
		return prefs.getBoolean("notify", true);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public boolean isSpeakerEnabled() {
		return prefs.getBoolean("speaker", true);
	}
}

/*
 * Posts one notification per call, each under a fresh id so earlier notices stay in the bar. A tap
 * launches target carrying the given extras.
 */
package com.dalvivan.me.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Status-bar notice that opens target with extras when tapped.
 */
public class NotificationUtils {

	private static final String CHANNEL = "me_notice";
	/**
	 * Counter for notification and request ids; it starts at 1000 and starts over with each new
	 * process.
	 */
	private static int nextId = 1000;

	public static void showNotification(Context context, int icon, String title, String text, Bundle extras, Class<?> target) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			intent.putExtras(extras);
		}
		int id = nextId++;
		// The per-notice request code keeps each pending intent distinct, so FLAG_UPDATE_CURRENT
		// does not overwrite the extras of an older notice still shown.
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notice needs a channel to appear. Creating a channel that already
			// exists does not create a second one, so this runs on every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notice from the bar once it is tapped.
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setContentIntent(pending)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
		manager.notify(id, builder.build());
	}
}

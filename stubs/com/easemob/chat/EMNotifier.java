// Stands in for the Easemob SDK class EMNotifier; working in-memory replacement: tells the user about the latest
// received message with sound, vibration and a notification, as the EMChatOptions say (text from its
// OnMessageNotifyListener, click target from its OnNotificationClickListener).
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class EMNotifier {
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "easemob_chat";
	private static EMNotifier instance;
	private final Context context;

	private EMNotifier(Context context) {
		this.context = context;
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new EMNotifier(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void notifyOnNewMsg() {
		EMChatManager manager = EMChatManager.getInstance();
		EMChatOptions options = manager.getChatOptions();
		EMMessage message = manager.lastReceived;
		if (!options.notifyBySoundAndVibrate || message == null || !message.unread) {
			return;
		}
		if (options.noticeBySound) {
			Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (options.noticedByVibrate && vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		int users = 0;
		for (EMConversation conversation : manager.getAllConversations().values()) {
			users += conversation.getUnreadMsgCount() > 0 ? 1 : 0;
		}
		int unread = manager.getUnreadMsgsCount();
		OnMessageNotifyListener text = options.notifyText;
		String title = text != null ? text.onSetNotificationTitle(message) : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		String content = text != null ? text.onLatestMessageNotify(message, users, unread) : message.getFrom();
		int icon = text != null ? text.onSetSmallIcon(message) : 0;
		if (icon == 0) {
			icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
		}
		Intent intent = options.clickListener != null ? options.clickListener.onNotificationClick(message) : null;
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, CHANNEL).setSmallIcon(icon).setContentTitle(title)
				.setContentText(content).setTicker(text != null ? text.onNewMessageNotify(message) : content).setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(NOTIFY_ID, builder.build());
	}

	void cancel() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}
}

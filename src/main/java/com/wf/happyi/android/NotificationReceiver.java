package com.wf.happyi.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the come-back notification that AndroidLauncher.setNotification scheduled.
 */
public class NotificationReceiver extends BroadcastReceiver {

	static final String HEADER = "header";
	static final String MESSAGE = "message";
	private static final String CHANNEL = "zoo";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, intent.getStringExtra(HEADER),
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class),
				PendingIntent.FLAG_IMMUTABLE);
		manager.notify(1, new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(intent.getStringExtra(HEADER))
				.setContentText(intent.getStringExtra(MESSAGE))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}

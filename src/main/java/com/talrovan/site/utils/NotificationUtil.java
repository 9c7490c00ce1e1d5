/*
 * Shows a download-progress notification under a caller-chosen id. Each update replaces the
 * previous one with the same id, until cancel removes it. On API 26 and above, the constructor
 * registers the low-importance "download" channel, and the builder has to name that channel there.
 */
package com.talrovan.site.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知栏下载进度
 */
public class NotificationUtil {
	private static final String CHANNEL = "download";
	private Context context;
	private NotificationManager manager;

	public NotificationUtil(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	public void showNotification(int id) {
		// Showing is just an update at 0 percent, so later updateProgress calls with the same id
		// replace it.
		updateProgress(id, 0);
	}

	public void updateProgress(int id, int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL)
				: new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载")
				.setContentText(percent + "%").setProgress(100, percent, false).setOngoing(true);
		manager.notify(id, builder.build());
	}

	public void cancel(int id) {
		manager.cancel(id);
	}
}

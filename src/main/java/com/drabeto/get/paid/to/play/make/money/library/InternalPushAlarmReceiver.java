/*
 * Posts a reminder notification whose text depends on the int extra "type": 1 gives the
 * first-launch message and any other value the return message. Tapping it opens WelcomeActivity
 * and clears the notification.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeto.get.paid.to.play.make.money.R;

/**
 * Posts the reminder that WelcomeActivity's alarms schedule: type 1 two days after the first
 * launch, type 2 nine days after the latest one.
 */
public class InternalPushAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra counts as 2, the return reminder.
		int type = intent.getIntExtra("type", 2);
		String msg = context.getString(type == 1 ? R.string.pushMsgFirst : R.string.pushMsgReturn);
		Intent open = new Intent(context, WelcomeActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The type is the request code here and the notification id below, so types 1 and 2 keep
		// separate notifications. A repeat of the same type replaces the earlier one, and
		// FLAG_UPDATE_CURRENT refreshes its intent.
		PendingIntent content = PendingIntent.getActivity(context, type, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(msg)
				.setContentIntent(content)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(type, notification);
	}
}

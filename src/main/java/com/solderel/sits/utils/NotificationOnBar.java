/*
 * Builds a status-bar notification with the given title and subtitle that opens SplashActivity
 * when tapped, after logging one Flurry event and one Google Analytics event.
 */
package com.solderel.sits.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.solderel.sits.SplashActivity;
import com.solderel.sitsapp.R;

public class NotificationOnBar {
	NotificationManager notificationManager;

	public NotificationOnBar(String messageTitle, String messageSubtitle,
			Context ctx, Tracker tracker) {
		
		// Both analytics events are sent as soon as the object is constructed, before the
		// notification is posted.
		FlurryAgent.logEvent(Consts.FLURRY_EVENT_LOCK_SCREEN_NOTIFICATION);
		Utils.sendEvent(tracker, Consts.GA_CATEGORY_LOCK_SCREEN_NOTIFICATION,
				Consts.GA_ACTION_PRESSED);
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(ns);

		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "New notice from SITS!";
		long when = System.currentTimeMillis();

		Context context = ctx.getApplicationContext();

		Intent notificationIntent = new Intent(ctx, SplashActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				notificationIntent, 16);

		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(tickerText).setWhen(when).setContentTitle(messageTitle)
				.setContentText(messageSubtitle).setContentIntent(contentIntent).build();

		// Assigning flags replaces any set by the builder; auto-cancel removes the notification
		// when it is tapped, and insistent repeats its sound until it is cancelled or the
		// notification shade is opened.
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_INSISTENT;
		mNotificationManager.notify(1, notification);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with id 1 replaces the same entry, so only one notification from this
		// class shows at a time.
		notificationManager.notify(1, notification);
	}
}

/*
 * Posts status-bar notifications through the system NotificationManager, using a lazily created
 * singleton that takes the application context from PsApp. All three sendSimpleNotification
 * overloads build the same notification: a title, text that BigTextStyle also shows when expanded,
 * a ticker, the default sound, auto-cancel on tap and the launcher icon. They differ only in where
 * the tap intent and the notification ID come from.
 */
package com.ps.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ps.library.PsApp;
import com.ps.pslibrary.R;

import java.util.Random;

public class NotificationHelper {

	private static NotificationHelper instance = null;
	private Context context = null;
	/**
	 * Static, but assigned in the private constructor, so it is set only after getInstance has
	 * built the instance.
	 */
	private static NotificationManager notificationManager = null;

	private NotificationHelper() {
		context = PsApp.getAppContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper getInstance() {

		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * This method will send a simple notification
	 * @param ticker
	 * @param mainText
	 * @param bottomText
	 */
	public void sendSimpleNotification(String ticker, String mainText, String bottomText) {

		// The tap action wraps an Intent with no target, created with request code 0.
		PendingIntent pendingIntent = PendingIntent.getActivity(PsApp.getAppContext(), 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification myNotification = new NotificationCompat.Builder(context)
		.setContentTitle(mainText).setStyle(new NotificationCompat.BigTextStyle().bigText(bottomText))
		.setContentText(bottomText).setTicker(ticker).setWhen(System.currentTimeMillis())
		.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher).build();

        Random random = new Random();
        // Any int can come out, so successive posts normally get separate entries; an ID that is
        // already showing would be replaced.
        int randomId = random.nextInt();
        notificationManager.notify(randomId, myNotification);
	}

	/**
	 * This method will send a simple notification
	 * @param bottomText
	 * @param mainText
	 * @param ticker
	 * @param intent
	 */
	public void sendSimpleNotification(String ticker, String mainText, String bottomText, PendingIntent intent) {

		Notification myNotification = new NotificationCompat.Builder(context)
		.setContentTitle(mainText).setContentText(bottomText)
		.setTicker(ticker).setWhen(System.currentTimeMillis())
		.setContentIntent(intent).setDefaults(Notification.DEFAULT_SOUND)
		.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(bottomText)).build();

		// The ID is the low 32 bits of the current time in milliseconds, so two posts in the same
		// millisecond share an ID and the second replaces the first.
		notificationManager.notify((int)System.currentTimeMillis(), myNotification);
	}

	/**
	 * This method will send a simple notification
	 * @param bottomText
	 * @param mainText
	 * @param ticker
	 * @param intent
	 * @param notificationId
	 */
	public void sendSimpleNotification(String ticker, String mainText, String bottomText, PendingIntent intent, int notificationId) {

		Notification myNotification = new NotificationCompat.Builder(context)
		.setContentTitle(mainText).setContentText(bottomText)
		.setTicker(ticker).setWhen(System.currentTimeMillis())
		.setContentIntent(intent).setDefaults(Notification.DEFAULT_SOUND)
		.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(bottomText)).build();

		// Posting again with the same notificationId updates the existing notification instead of
		// adding another.
		notificationManager.notify(notificationId, myNotification);
	}
}

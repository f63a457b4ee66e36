/*
 * Builds Android notification channels from small static helpers that create a channel at high or
 * low importance or change one of its settings. ensureChannels combines them to register the
 * vibrating, high-importance push channel with the system NotificationManager, taking the visible
 * name from app resources.
 */
package app.log;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import mok.android.R;
import mok.android.common.MainApplication;

public abstract class NotificationChannels
{
	public static void init()
	{
	}

	// Creates the push channel (mok_push) once; creating it again keeps the user's settings
	public static void ensureChannels()
	{
		// Needs the application instance to exist already, since its context resolves the name
		// string and the system service.
		Context context = MainApplication.Companion.getInstance();
		NotificationChannel push = createHighImportanceChannel("mok_push", context.getString(R.string.push_channel_name));
		enableVibration(push);
		context.getSystemService(NotificationManager.class).createNotificationChannel(push);
	}

	public static NotificationChannel createHighImportanceChannel(String tag, String description)
	{
		return new NotificationChannel(tag, description, NotificationManager.IMPORTANCE_HIGH);
	}

	public static NotificationChannel createLowImportanceChannel(String tag, String description)
	{
		return new NotificationChannel(tag, description, NotificationManager.IMPORTANCE_LOW);
	}

	public static void clearSound(NotificationChannel channel)
	{
		// Null for both the sound and its attributes leaves the channel silent.
		channel.setSound(null, null);
	}

	public static void enableVibration(NotificationChannel channel)
	{
		channel.enableVibration(true);
	}

	public static void disableLights(NotificationChannel channel)
	{
		channel.enableLights(false);
	}

	public static void hideBadge(NotificationChannel channel)
	{
		channel.setShowBadge(false);
	}

	// Shows the full notification content on the lock screen
	public static void setPrivateOnLockscreen(NotificationChannel channel)
	{
		channel.setLockscreenVisibility(1);
	}
}

package mok.android.fcm;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

/**
 * The older shell's push helpers: the FCM registration token and whether notifications may be
 * shown. The push service the manifest declares is the sub-app's KepFirebaseMessagingService.
 */
public class MyFirebaseMessagingService {

	private MyFirebaseMessagingService() {
	}

	/** The FCM token, or "" while there is none (call off the main thread). */
	public static String register_Check(Context context) {
		try {
			String token = Tasks.await(FirebaseMessaging.getInstance().getToken(), 10, TimeUnit.SECONDS);
			return token == null ? "" : token;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isPushEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}

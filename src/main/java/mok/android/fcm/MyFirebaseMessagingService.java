package mok.android.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.NotificationChannels;
import mok.android.R;
import mok.android.ui.activity.intro.IntroActivity;

/**
 * The shell's push service: a message is posted on the push channel (mok_push), and a tap opens
 * the shell's launcher with the message's "url" (and its msgTag, mode and labelCode, which the
 * intro reports to the push SDK). Also the older shell's helpers: the FCM registration token and
 * whether notifications may be shown.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Map<String, String> data = message.getData();
		RemoteMessage.Notification notification = message.getNotification();
		// The data keys first; a notification payload gives what they lack.
		String title = data.get("title");
		String body = data.get("message");
		if (notification != null) {
			if (title == null) title = notification.getTitle();
			if (body == null) body = notification.getBody();
		}
		int id = (int) System.currentTimeMillis();

		Intent intent = new Intent(this, IntroActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("url", data.get("url"))
				.putExtra("msgTag", data.get("msgTag"))
				.putExtra("mode", data.get("mode"))
				.putExtra("labelCode", data.get("labelCode"));
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationChannels.ensureChannels();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mok_push")
				.setSmallIcon(R.drawable.push_small_icon)
				.setContentTitle(title)
				.setContentText(body)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(body))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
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

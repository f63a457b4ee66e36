package com.fenvovik.semo.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvovik.semo.ui.SemoGabangActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mok.android.R
import timber.log.Timber
import java.net.URL

@AndroidEntryPoint(FirebaseMessagingService::class)
class KepFirebaseMessagingService : Hilt_KepFirebaseMessagingService() {
    override fun onNewToken(token: String) {
        Timber.d("Refreshed token: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("From: ${message.from}")
        val data = message.data
        // data payload가 있는지 확인
        if (null != data && data.isNotEmpty()) {
            Timber.d("Message data payload: $data")
            // Work is launched so onMessageReceived returns at once; processing then runs on the
            // main thread.
            CoroutineScope(Dispatchers.Main).launch {
                processData(data)
            }
            // A non-empty data payload takes precedence, so the notification payload of the same
            // message is never processed.
            return
        }

        // notification payload가 있는지 확인 (여기만 처리)
        message.notification?.let {
            Timber.d("Message Notification Body: ${it.body}")
            CoroutineScope(Dispatchers.Main).launch {
                processNotification(it, message)
            }
        }
    }

    /** A data message: its `title`, `body` and `imageUrl` keys; the whole map goes to the tap. */
    suspend fun processData(data: Map<String, String>) =
        showNotification(data["title"] ?: "", data["body"] ?: "", data["imageUrl"] ?: "", System.currentTimeMillis().toInt(), data)

    /** A notification message: its title, body and image; the message's data goes to the tap. */
    suspend fun processNotification(notification: RemoteMessage.Notification, message: RemoteMessage) =
        showNotification(
            notification.title ?: "", notification.body ?: "", notification.imageUrl?.toString() ?: "",
            System.currentTimeMillis().toInt(), message.data
        )

    /** Downloads the notification picture; a failed download gives null, so the text style is used. */
    fun loadBitmap(imageUrl: String): Bitmap? = try {
        URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    suspend fun showNotification(
        title: String,
        body: String,
        imageUrl: String,
        notificationId: Int,
        data: Map<*, *>?
    ) {
        // An empty imageUrl skips the download, so the text style is used; the download runs on
        // the IO dispatcher to keep the main thread free.
        val bitmap =
            if (imageUrl.isNotEmpty()) withContext(Dispatchers.IO) { loadBitmap(imageUrl) } else null

        // 푸시 클릭 시 전달될 데이터 포함
        val intent = Intent(this, SemoGabangActivity::class.java)
            .apply {
                // If SemoGabangActivity is already in the task, the activities above it are
                // cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The payload's landing path and push log id go in the extras the activity reads.
                data?.let {
                    putExtra("push_landing_url_data", it["landingPath"]?.toString())
                    putExtra("push_log_id_data", it["pushLogId"]?.toString())
                }
            }

        // PendingIntent 생성: one per notification (its id as request code), as the intents differ only in extras
        val pendingIntent = PendingIntent.getActivity(
            this, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Notification 구성
        val notificationStyle: NotificationCompat.Style = if (bitmap == null) NotificationCompat.BigTextStyle()
            .bigText(body)
        else NotificationCompat.BigPictureStyle()
            .bigPicture(bitmap)

        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .apply {
                setSmallIcon(R.mipmap.ic_launcher)
                setContentTitle(title)
                setContentText(body)
                setAutoCancel(true)
                setSound(defaultSoundUri)
                setStyle(notificationStyle)
                setContentIntent(pendingIntent)
            }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 채널 생성
        notificationManager.apply {
            // On Android 8+ a notification needs its channel to exist first; creating an existing
            // channel id again keeps the user's settings.
            createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // A second notify with the same notificationId replaces the shown notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

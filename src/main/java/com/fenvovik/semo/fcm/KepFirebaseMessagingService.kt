package com.fenvovik.semo.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import applog.AppLog
import channelfactory.ChannelFactory
import channelsupport.ChannelSupport
import com.google.firebase.messaging.RemoteMessage
import com.fenvovik.semo.ui.SemoGabangActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mok.android.R
import notifications.NotificationBuilder
import notifications.NotificationStyle
import notifications.PictureStyle
import notifications.TextStyle

@AndroidEntryPoint
class KepFirebaseMessagingService : Hilt_KepFirebaseMessagingService() {
    override fun onNewToken(token: String) {
        AppLog.debug("Refreshed token: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        AppLog.debug("From: ${message.from}")
        val data = message.data
        // data payload가 있는지 확인
        if (null != data && data.isNotEmpty()) {
            AppLog.debug("Message data payload: $data")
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
            AppLog.debug("Message Notification Body: ${it.body}")
            CoroutineScope(Dispatchers.Main).launch {
                processNotification(it, message)
            }
        }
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
                // The whole map is passed as one string from toString(), not as separate extras.
                data?.let { putExtra("push_target_data", it.toString()) }
            }

        // PendingIntent 생성
        val pendingIntent = PendingIntent.getActivity(
            this, DEFAULT_FLAGS, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Notification 구성
        val notificationStyle: NotificationStyle = if (bitmap == null) TextStyle()
            .setBigText(body)
        else PictureStyle()
            .setBigPicture(bitmap)

        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationBuilder(this, channelId)
            .apply {
                notification.icon = R.mipmap.ic_launcher
                setTitle(title)
                setText(body)
                setAutoCancel(true)
                setSound(defaultSoundUri)
                setStyle(notificationStyle)
                contentIntent = pendingIntent
            }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 채널 생성
        ChannelSupport.prepare()
        notificationManager.apply {
            // On Android 8+ a notification needs its channel to exist first; creating an existing
            // channel id again keeps the user's settings.
            createNotificationChannel(ChannelFactory.create(channelId, channelName))
        }
        // A second notify with the same notificationId replaces the shown notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

/*
 * Delivers data-only FCM messages straight to the service's onMessageReceived and inspects the
 * notifications it posts. For each notification it checks the channel, the title and the
 * PendingIntent's saved Intent, which targets SemoGabangActivity with landing URL and push log id
 * extras. A second message, sent after the main looper's clock moves one second, must yield its
 * own notification with its own extras. Finally, the first tap intent launches the activity
 * against a started backend with a stored member number, and the test waits until navigation holds
 * the MY bottom bar taken from the landing URL.
 */
package com.fenvovik.semo.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.common.mmbrNumEncode
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.SemoScreen
import com.fenvovik.semo.ui.screen.main.BottomBarEnum
import com.google.firebase.messaging.RemoteMessage
import mok.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KepFirebaseMessagingServiceTest {

    @Test
    fun dataMessagePostsANotificationWhoseTapOpensTheLandingUrl() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // create() runs onCreate, so the service is ready before messages arrive without Firebase
        // delivering them.
        val service = Robolectric.buildService(KepFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("semo@fcm.googleapis.com").setData(mapOf(
            "title" to "새 소식", "body" to "MY 화면을 확인하세요", "landingPath" to "/main?bottomBar=MY", "pushLogId" to "7"
        )).build())
        // Idling runs any work the service posted to the main looper before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also asserts that exactly one notification exists after the first push.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("새 소식", notification.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SemoGabangActivity::class.java.name, tap.component?.className)
        assertEquals("/main?bottomBar=MY", tap.getStringExtra("push_landing_url_data"))
        assertEquals("7", tap.getStringExtra("push_log_id_data"))

        // A later push with another landing: its notification's tap carries its own landing and log id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        service.onMessageReceived(RemoteMessage.Builder("semo@fcm.googleapis.com").setData(mapOf(
            "title" to "강연 소식", "body" to "강연을 확인하세요", "landingPath" to "/main?bottomBar=LECTURE", "pushLogId" to "8"
        )).build())
        shadowOf(Looper.getMainLooper()).idle()
        val taps = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent }
        // Both sides are sorted by log id, 7 before 8, so the check does not depend on the order
        // allNotifications returns. Equality with a two-entry list also requires exactly two
        // notifications.
        assertEquals(listOf("/main?bottomBar=MY" to "7", "/main?bottomBar=LECTURE" to "8").sortedBy { it.second },
            taps.map { it.getStringExtra("push_landing_url_data") to it.getStringExtra("push_log_id_data") }.sortedBy { it.second })

        // The member signed in before, so the tap opens the sub-app at the landing URL.
        val server = BackendServer.start(0)
        try {
            SemoScreen.prepare(server, "2000000011", "알림맘")
            // The member number is stored encoded with mmbrNumEncode before launch, so the
            // activity finds a signed-in member.
            PreferenceUtil(context).fenvovikMmbrNum = mmbrNumEncode("2000000011")
            ActivityScenario.launch<SemoGabangActivity>(tap).use { scenario ->
                var activity: SemoGabangActivity? = null
                // onActivity runs on the main thread. The activity is captured there so its nav
                // controller can be reached afterwards.
                scenario.onActivity { activity = it }
                val nav = (activity!!.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
                    as NavHostFragment).navController
                // settle is given the same condition that the next line asserts.
                SemoScreen.settle { nav.currentBackStackEntry?.arguments?.get("bottomBar") == BottomBarEnum.MY }
                assertEquals(BottomBarEnum.MY, nav.currentBackStackEntry?.arguments?.get("bottomBar"))
            }
        } finally {
            // finally stops the server even when the launch or an assertion fails.
            server.stop()
        }
    }
}

/*
 * Tests the shell's push paths against BackendServer. ShellGate.prepare readies the start gate,
 * and ShellGate.launch returns the intent for MainActivity and any dialog shown. One test sends
 * JSON commands through the page's bridge and reads the replies from the last JavaScript
 * evaluated; the other delivers a message to the messaging service and follows its notification's
 * content intent into the shell. settle runs the looper for up to ten seconds without failing on
 * timeout, leaving failure to the assertions after it.
 */
package mok.android.fcm

import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsStore
import com.google.firebase.messaging.RemoteMessage
import mok.android.common.MainApplication
import mok.android.ui.activity.intro.ShellGate
import mok.android.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.time.Duration

/** Push from the shell: the page's push switch reaches the push server; a push message opens its URL. */
@RunWith(RobolectricTestRunner::class)
class ShellPushTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        // Clearing the shell and push records lets the single-device checks below count only this
        // test's device.
        server.shell().reset()
        server.push().reset()
        ShellGate.prepare(server)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clearing the PrefsStore instance leaves none carried over into the next test.
        PrefsStore.instance = null
    }

    private fun settle(done: () -> Boolean) {
        // Stops after ten seconds and returns quietly; the caller's assertions then report what is
        // missing.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun pushOffFromThePageReachesThePushServerAndThePageGetsTheNewState() {
        val (next, _) = ShellGate.launch()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.binding.webView
        // The command names the JavaScript callback and the native method with its parameters; the
        // reply arrives as a call to that callback.
        webView.androidBridge.callNative(
            """{"callback":"onPushSet","exec":{"method":"setPushSettings","params":{"pushType":"event","pushYn":"N"}}}""")
        // The safe call covers the time before any JavaScript has been evaluated.
        settle { shadowOf(webView).lastEvaluatedJavascript?.contains("onPushSet(") == true }

        // The page's "N" reached the push server as the device's bePush value.
        assertEquals("N", server.push().devices.values.single().bePush)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("'event'"))
        webView.androidBridge.callNative("""{"callback":"onPushState","exec":{"method":"getPushSettings","params":{}}}""")
        settle { shadowOf(webView).lastEvaluatedJavascript.contains("onPushState(") }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("onPushState('N')"))
    }

    @Test
    fun pushMessagePostsOnMokPushAndItsTapOpensItsUrlInTheShell() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val url = server.baseUrl() + "shell?adsno=3"
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The message carries only data, and the url and msgTag travel with it to the
        // notification.
        service.onMessageReceived(RemoteMessage.Builder("shell@fcm.googleapis.com").setData(mapOf(
            "title" to "오늘의 혜택", "message" to "봄맞이 기획전을 만나 보세요", "url" to url, "msgTag" to "m-77"
        )).build())

        // single fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("mok_push", notification.channelId)
        // Opening the shell from the notification's saved intent shows no dialog and loads the
        // message's URL.
        val (next, dialog) = ShellGate.launch(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(null, dialog)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(url, shadowOf(main.binding.webView).lastLoadedUrl)
        // The intro reported the opened message to the push server.
        settle { server.push().devices.values.any { "m-77" in it.opened } }
        assertEquals(listOf("m-77"), server.push().devices.values.single().opened)
    }
}

/*
 * Robolectric tests of MainActivity, reached by a real pass through the launcher's gate against a
 * local BackendServer. They also cover an outlink in the start intent, sms links and certificate
 * errors. Robolectric's WebView loads nothing, so tests call the WebView client's callbacks by
 * hand. They then read the shadow's last loaded URL or reload count.
 */
package mok.android.ui.activity.main

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.widget.ImageView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.analytics2.AdBannerDialog
import app.handlers.AppConfig
import app.prefs.PrefsStore
import mok.android.ui.activity.intro.ShellGate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.time.Duration

/**
 * MainActivity's splash, its notification banner, the ending banner on back at the top page and the
 * home page's Lottie pull-to-refresh.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        ShellGate.prepare(server)
    }

    @After
    fun tearDown() {
        server.stop()
        PrefsStore.instance = null
    }

    /**
     * Builds MainActivity from the intent the gate started; if the gate stops at a dialog instead,
     * first!! fails the test.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, ShellGate.launch().first!!).setup().get()

    /**
     * Runs the main looper's tasks that fall due within millis and advances its clock by that
     * much.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun anOutlinkAtTheStartLeavesTheMainPageInTheWebView() {
        val start = ShellGate.launch().first!!.putExtra("url", "outlink://open?url=https%3A%2F%2Fexample.com%2F")
        val main = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
        assertEquals(AppConfig.getMainUrl(), main.webViewModel().urlLiveData.value)
    }

    @Test
    fun anSmsLinkOnThePageOpensTheMessageComposer() {
        val main = main()
        val webView = main.binding.webView
        // Robolectric's WebView runs no engine, so the client's callback is called as the engine
        // would call it for a link on the page.
        webView.commonViewClient.shouldOverrideUrlLoading(webView, "sms:01012345678")
        // Drains the recorded started activities until the sequence ends at null. single fails
        // unless exactly one of them has the sms scheme.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.single { it.data?.scheme == "sms" }
        assertEquals(Intent.ACTION_SENDTO, started.action)
    }

    @Test
    fun aCertificateErrorIsCancelledWhicheverButtonIsTapped() {
        val main = main()
        val webView = main.binding.webView
        var proceeded = false
        var cancelled = 0
        val handler = object : SslErrorHandler() {
            override fun proceed() { proceeded = true }
            override fun cancel() { cancelled++ }
        }
        // Each button is tried with a fresh error and the dialog it raises. Afterwards proceed
        // must never have been called, and cancel must have been called once per button, two in
        // all.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("site", "unknown CA", "", ""), server.baseUrl())
            webView.commonViewClient.onReceivedSslError(webView, handler, error)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle(100)
        }
        assertFalse(proceeded)
        assertEquals(2, cancelled)
    }

    @Test
    fun splashIsShownThenHiddenAfterItsDelay() {
        val main = main()
        assertEquals(View.VISIBLE, main.binding.composeView.visibility)
        // The splash hides between 1.9 s and 2.1 s after setup: still visible at 1900 ms, gone
        // after 200 ms more.
        idle(1900)
        assertEquals(View.VISIBLE, main.binding.composeView.visibility)
        idle(200)
        assertEquals(View.GONE, main.binding.composeView.visibility)
        assertEquals(View.GONE, main.binding.imageView.visibility)
    }

    @Test
    fun backAtTheTopPageShowsTheEndingBannerWhoseLinkLoadsInThePage() {
        val main = main()
        main.onBackPressedDispatcher.onBackPressed()
        val end = System.currentTimeMillis() + 20_000
        // The banner comes after a server round trip on real threads, so the wait is bounded by 20
        // s of wall-clock time.
        while (ShadowDialog.getLatestDialog() !is AdBannerDialog && System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(20)
        }
        assertTrue(ShadowDialog.getLatestDialog() is AdBannerDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Its outUrl is "N": a tap on the image loads the link in the page, not outside the app
        fun image(v: View): ImageView? = v as? ImageView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { image(g.getChildAt(it)) } }
        // The first ImageView found depth first in the dialog's view tree is taken as the banner's
        // image.
        image(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        idle(100)
        // The link is the server's base URL plus ?adsno=7, loaded in the page; the next check
        // makes sure no ACTION_VIEW intent was started to open it elsewhere.
        assertEquals(server.baseUrl() + "?adsno=7", shadowOf(main.binding.webView).lastLoadedUrl)
        assertFalse(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun theHomePageSitsInTheLottiePullToRefreshWhosePullReloadsIt() {
        val main = main()
        val webView = main.binding.webView
        // Robolectric's WebView runs no engine: each visit is reported as the engine reports it
        webView.commonViewClient.doUpdateVisitedHistory(webView, server.baseUrl(), false)
        // After a visit to the base URL, the home page, the WebView's parent is the Lottie refresh
        // layout.
        assertSame(main.binding.lottieRefresh, webView.parent)
        val t = SystemClock.uptimeMillis()
        // A drag from y 10 to y 600, 590 px downwards, made of one down, two moves and an up, all
        // stamped with the same time t.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            main.binding.lottieRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        idle(300)
        // One completed pull reloads the page exactly once.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        webView.commonViewClient.doUpdateVisitedHistory(webView, server.baseUrl() + "shell", false)
        // After a visit to another URL, here /shell, the WebView sits in refreshLayout instead.
        assertSame(main.binding.refreshLayout, webView.parent)
    }

    @Test
    @Config(sdk = [35])
    fun tappingTheBannerAsksForTheNotificationPermission() {
        val main = main()
        // Waits past the 2 s splash, so the banner is on screen.
        idle(2100)
        // Depth-first search for the first semantics node that has a click action.
        fun clickable(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else node.children.firstNotNullOfOrNull { clickable(it) }
        // Walks the view tree to each Compose root view and searches its unmerged semantics tree.
        fun find(view: View): SemanticsNode? = (view as? ViewRootForTest)?.let { clickable(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The banner's art (its first clickable; the close button follows)
        find(main.binding.composeBanner)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
        // The click must lead to a runtime request that includes the notification permission.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }
}

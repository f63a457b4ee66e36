/*
 * Tests the older shell under Robolectric, with ServerManager pointed at the BackendServer's
 * "shell" path before each test. The tests follow the start chain: IntroSwitchActivity asks for
 * permission, then goes to IntroActivity or straight to MainActivity. They also follow the main
 * page's image upload from a custom URL through the picker and crop to a JavaScript callback.
 * await runs the main looper until a condition yields a value, and drainStarts clears the app-wide
 * record of started activities so each check sees only new starts.
 */
package mok.android

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import mok.android.image.ImageCropActivity
import mok.android.image.ImageUploadActivity
import mok.android.selviza.ServerManager
import mok.android.ui.view.LoginableWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/** The older shell (mok.android): its start gate and banners, its main page, the page's image upload with crop. */
@RunWith(RobolectricTestRunner::class)
class OlderShellTest {

    private lateinit var server: BackendServer
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        // Makes the main page and the intro banners come from the server's shell path.
        ServerManager.sharedManager(app).setServerMode(server.baseUrl() + "shell")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Tries up to 200 times, each advancing looper time by 100 ms and sleeping 25 ms so background
     * threads can finish. It returns the first non-null value and otherwise throws AssertionError.
     */
    private fun <T> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** Started activities are recorded app-wide: forget the earlier ones. */
    private fun drainStarts() {
        // Each read of nextStartedActivity removes the entry it returns, so reading until null
        // empties the record.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @Test
    fun introSwitchAsksForThePhonePermissionThenFetchesBannersAndSkipsTheIntroOnceTheyAreSaved() {
        // On the first start, with no phone permission granted, the gate asks for it with request
        // code 10004.
        val first = Robolectric.buildActivity(IntroSwitchActivity::class.java).setup().get()
        val asked = shadowOf(first).nextStartedActivityForResult
        assertEquals(PermissionActivity::class.java.name, asked.intent.component!!.className)
        assertEquals(10004, asked.requestCode)
        drainStarts()

        // Grants the permission, marks the agreement popup as answered and turns the ARS agreement
        // off, which lets the second start go on to the intro.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        app.getSharedPreferences("introAdPref", Activity.MODE_PRIVATE).edit().putBoolean("permissionAgreePopupYsno", true).commit()
        ServerManager.sharedManager(app).put("showArsAgreeYsno", "N")
        val second = Robolectric.buildActivity(IntroSwitchActivity::class.java).setup().get()
        // The banner key "intro-1" is already loaded into the app model by the time the intro is
        // started.
        assertEquals(IntroActivity::class.java.name, await { shadowOf(second).nextStartedActivity }.component!!.className)
        assertEquals("intro-1", MainApplication.sharedManager().introBannerModel.key)

        Robolectric.buildActivity(IntroActivity::class.java).create()
        // Waits until the intro has saved the banner key, then expects the banner image file to be
        // non-empty.
        await { ServerManager.sharedManager(app).getIntroBannerKey().takeIf { it == "intro-1" } }
        assertTrue(File(app.filesDir, "intro_banner_1.png").length() > 0)
        // Three seconds covers the intro's timer, and the start it makes is then drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        drainStarts()

        // With the banner saved, the gate skips the intro and opens the main screen.
        val third = Robolectric.buildActivity(IntroSwitchActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, await { shadowOf(third).nextStartedActivity }.component!!.className)
    }

    @Test
    fun leavingTheIntroWithinItsTwoSecondsOpensNoMainScreen() {
        drainStarts()
        // Pausing before the intro's two seconds pass means no start is recorded, even after three
        // seconds of looper time.
        Robolectric.buildActivity(IntroActivity::class.java).setup().pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /**
     * Grants the phone permission before setup and returns the activity along with the WebView
     * inside its LoginableWebView.
     */
    private fun startMain(): Pair<MainActivity, WebView> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main to main.findViewById<LoginableWebView>(R.id.webView)!!.webView
    }

    @Test
    fun mainActivityOpensTheServerSettingsSite() {
        val (_, webView) = startMain()
        assertEquals(server.baseUrl() + "shell", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anImageTheUserPicksAndCropsGoesBackToThePage() {
        val (main, webView) = startMain()
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mok://imageupload?boardId=7"))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val uploadIntent = shadowOf(main).nextStartedActivity
        assertEquals("1", uploadIntent.getStringExtra("type"))

        val upload = Robolectric.buildActivity(ImageUploadActivity::class.java, uploadIntent).setup().get()
        val picked = File(app.cacheDir, "picked.png")
        // A 400 by 300 PNG in the cache stands as the picked image, returned to the picker request
        // as a file URI.
        picked.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val cropIntent = shadowOf(upload).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent).setup().get()
        val cropView = crop.findViewById<android.view.View>(R.id.crop_view)
        val now = SystemClock.uptimeMillis()
        // A down and up at (5, 5) on the crop view, then OK, produce the cropped file, which is
        // expected to be 60 pixels narrower than the display.
        cropView!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        cropView!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        crop.findViewById<android.view.View>(R.id.btn_ok)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val cropped = shadowOf(crop).resultIntent.getParcelableExtra<Uri>("fileUri")!!
        val width = app.resources.displayMetrics.widthPixels
        assertEquals(width - 60, BitmapFactory.decodeFile(cropped.path).width)

        // Handing the crop result back to the upload activity starts the callback to the page.
        shadowOf(upload).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val js = await { shadowOf(webView).lastLoadedUrl.takeIf { it.startsWith("javascript:AppCommonImageUploadResult(") } }
        // The page gets its boardId parameter back along with the image as a base64 JPEG data URL,
        // whose slash is JSON-escaped.
        assertTrue(js.contains("\"parameter\":\"boardId=7\"") && js.contains("data:image\\/jpeg;base64,"))
    }
}

/*
 * Drives the main screen's JavaScript bridge directly and checks what comes back. Each test builds
 * a MainActivity from the intent ShellGate.launch returns, after ShellGate has prepared the
 * backend. A call sends callNative JSON naming a method and its params with callback cb, then
 * reads the script the WebView shadow evaluated last. call polls the main looper for up to five
 * seconds until its predicate accepts that script, so answers produced off the main thread are
 * awaited. Other checks read side effects instead: started activities, files in Downloads or
 * written through a MediaStore provider, notifications and dialogs.
 */
package app.webview

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsStore
import java.io.File
import mok.android.common.MainApplication
import mok.android.ui.activity.intro.ShellGate
import mok.android.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

/** The page's Android.callNative(json) on the started main screen, and what the page gets back. */
@RunWith(RobolectricTestRunner::class)
class NativeBridgeCommandsTest {

    private lateinit var server: BackendServer
    private lateinit var main: MainActivity
    /**
     * This is a getter, so the application context is fetched afresh on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        server.shell().reset()
        ShellGate.prepare(server)
        // setup() takes the activity through create, start and resume, so the WebView and its
        // bridge exist before any call.
        main = Robolectric.buildActivity(MainActivity::class.java, ShellGate.launch().first).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        PrefsStore.instance = null
    }

    /** One page call; returns the last script evaluated in the page once [answered] holds. */
    private fun call(method: String, params: String = "{}", answered: (String?) -> Boolean = { true }): String? {
        // params is inserted raw, so it must already be a JSON value. The callback is always named
        // cb, which is why every answer reads cb(...).
        main.binding.webView.androidBridge.callNative("""{"callback":"cb","exec":{"method":"$method","params":$params}}""")
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val script = shadowOf(main.binding.webView).lastEvaluatedJavascript
            // The script is returned either when answered accepts it or when the deadline passes.
            // After a timeout the result is whatever ran last, which may be null or an earlier
            // call's answer.
            if (answered(script) || System.currentTimeMillis() > end) return script
            // The pause gives other threads time to post work before the next idle.
            Thread.sleep(20)
        }
    }

    @Test
    fun locationWithoutPermissionAnswersZeroPosition() {
        // No location permission is granted in this test, so both coordinates come back as 0.0.
        assertEquals("javascript:cb('0.0','0.0')", call("getLocation"))
    }

    @Test
    fun biometricsAnswerAvailabilityAndRefuseAuthWithoutHardware() {
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        assertEquals("javascript:cb('Y','Y')", call("checkAvailableBiometrics"))
        biometrics.setCanAuthenticate(false)
        // With canAuthenticate false, authentication answers N with an empty second argument.
        assertEquals("javascript:cb('N','')", call("authBiometrics"))
    }

    @Test
    fun memberAndDeviceInfoComeBackToThePage() {
        // The member data contains a single quote (7'1). The answer below shows it escaped as \'
        // inside cb('...'), which keeps the JavaScript string literal intact.
        call("setMemberInfo", """{"data":"{\"mmbrNum\":\"7'1\"}"}""")
        assertEquals("javascript:cb('{\"mmbrNum\":\"7\\'1\"}')", call("getMemberInfo"))
        // Device info is awaited until its script contains modelName, rather than accepting the
        // first script evaluated.
        val device = call("getDeviceInfo") { it!!.contains("modelName") }!!
        assertTrue(device, device.startsWith("javascript:cb('{") && device.contains("\"modelName\":\"${Build.MODEL}\""))
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
        assertEquals("javascript:cb('$installed')", call("getAppFirstInstallTime"))
    }

    @Test
    fun shareAndOutLinkOpenTheirScreens() {
        call("showAppShare", """{"title":"T","contents":"look here"}""")
        // nextStartedActivity removes the activity from the queue, so each read returns the
        // activity started by the call just before it.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("look here", (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.getStringExtra(Intent.EXTRA_TEXT))
        call("outLink", """{"url":"https://outlink.example/event"}""")
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://outlink.example/event", view.dataString)
    }

    @Test
    fun pageFilesAreSavedToDownloadsAndMediaStore() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val zip = byteArrayOf(0x50, 0x4b, 3, 4)
        main.binding.webView.androidBridge.processBase64Data(
            "data:application/x-zip-compressed;base64," + Base64.encodeToString(zip, Base64.NO_WRAP))
        // single() requires exactly one .zip file in Downloads, and its bytes must equal the
        // decoded data URL payload.
        assertArrayEquals(zip, downloads.listFiles()!!.single { it.name.endsWith(".zip") }.readBytes())
        assertEquals("파일 다운로드가 완료되었습니다.", ShadowToast.getTextOfLatestToast())

        // written is static. It is cleared before the provider is registered so that ids start at
        // 1 again.
        MediaStoreStandIn.written.clear()
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val png = byteArrayOf(1, 2, 3)
        // The download listener is the WebView's own. It receives a base64 data URL of three bytes
        // with MIME type image/png.
        shadowOf(main.binding.webView).downloadListener.onDownloadStart(
            "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "ua", "", "image/png", 3)
        shadowOf(Looper.getMainLooper()).idle()
        // pushLiveData holds a Triple of success, MIME type and saved Uri. Its third part must
        // match the data of the notification's intent.
        val saved = main.webViewModel.pushLiveData.value!!
        assertEquals(Pair(true, "image/png"), Pair(saved.first, saved.second))
        assertArrayEquals(png, MediaStoreStandIn.written.single().readBytes())
        // The saved image's notification (mok_local) opens it; a failed save only says so
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("mok_local" to "이미지를 저장했습니다.", posted.channelId to posted.extras.getString(Notification.EXTRA_TEXT))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(Triple(Intent.ACTION_VIEW, "image/png", saved.third), Triple(open.action, open.type, open.data))
        // A failed Triple is set directly, with no download, so that only the failure dialog is
        // exercised.
        main.webViewModel.pushLiveData.value = Triple(false, "", null)
        assertEquals("파일을 내려받지 못했습니다.", ShellGate.message(ShadowDialog.getLatestDialog()))
    }

    /** The media store of a device: inserted entries are files the caller writes. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * This list is shared across provider instances: insert appends to it, and id n refers to
         * written[n-1].
         */
        companion object { val written = ArrayList<File>() }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, written.size.toLong() + 1).also {
                // The display name becomes the temp file's suffix. It is read with !!, so insert
                // expects values to be present.
                written.add(File.createTempFile("media", values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(written[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        /**
         * update reports one changed row without storing anything.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }
}

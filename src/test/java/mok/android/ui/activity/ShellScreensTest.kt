/*
 * Robolectric tests that start activities from a bridge call made by the page in MainActivity,
 * then follow each started activity by building it from the intent Robolectric recorded. Results
 * and new intents are passed back to MainActivity by hand. Each test starts a local BackendServer
 * and runs ShellGate.prepare first, then stops the server and clears the preferences singleton
 * afterwards.
 */
package mok.android.ui.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.handlers.AppConfig
import app.prefs.PrefsStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import mok.android.R
import mok.android.common.MainApplication
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.ui.activity.contacts.ContactsActivity
import mok.android.ui.activity.debug.DebugSettingActivity
import mok.android.ui.activity.intro.ShellGate
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.activity.subbrowser.SubBrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.BackendServer
import java.time.Duration

/** The shell's scanner, contacts picker, sub-browser and debug host screen, opened as the page and the code open them. */
@RunWith(RobolectricTestRunner::class)
class ShellScreensTest {

    /**
     * Started on a free port before each test; its baseUrl ends with '/'.
     */
    private lateinit var server: BackendServer
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        ShellGate.prepare(server)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the singleton that ShellGate.prepare created, so the next test's prepare builds a
        // new one with its own server_url.
        PrefsStore.instance = null
    }

    /**
     * Runs the main looper's tasks that fall due within the next 300 ms and advances its clock. It
     * is called after each action whose effect is posted rather than run at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** The launcher through its gate to the main screen; the page's bridge call [method] with [params]. */
    private fun mainCalling(method: String, params: String): ActivityController<MainActivity> {
        // ShellGate.launch().first is null when the gate stopped at a dialog, so !! fails the test
        // there. setup() takes the activity through create, start and resume.
        val main = Robolectric.buildActivity(MainActivity::class.java, ShellGate.launch().first!!).setup()
        // callback names the page function that receives the result; the contacts test expects the
        // evaluated script to end with a call to onResult(...).
        main.get().binding.webView.androidBridge.callNative("""{"callback":"onResult","exec":{"method":"$method","params":$params}}""")
        idle()
        return main
    }

    @Test
    fun scannedProductCodeOpensTheProductSearch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = mainCalling("searchBarcode", """{"siteCode":"S1","returnType":"J"}""")
        // Robolectric records started activities instead of launching them, so the reader is built
        // by hand from the intent MainActivity started for a result.
        val reader = Robolectric.buildActivity(CodeReaderActivityV2::class.java,
            shadowOf(main.get()).nextStartedActivityForResult.intent).setup().get()
        idle()
        val matrix = EAN13Writer().encode("9788936433598", BarcodeFormat.EAN_13, 300, 60)
        // Builds a row-major frame where index i is pixel (i % width, i / width). A bar becomes 0
        // and a space becomes -1, which read unsigned is 255.
        val frame = ByteArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) 0 else -1 }
        reader.registry!!.feed(frame, matrix.width, matrix.height)
        idle()
        val search = shadowOf(reader).nextStartedActivity
        val url = server.baseUrl().trimEnd('/') + "/search?siteCode=S1&keyword=9788936433598"
        assertEquals(url, search.getStringExtra("url"))
        // Hands the reader's search intent to the running MainActivity as a new intent; the web
        // view must then load that same URL.
        main.newIntent(search)
        idle()
        assertEquals(url, shadowOf(main.get().binding.webView).lastLoadedUrl)
    }

    @Test
    fun contactsPickerReturnsTheChosenContactsToThePage() {
        val cursor = MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER))
        cursor.addRow(arrayOf("1", "Kim", "010-1111-2222"))
        cursor.addRow(arrayOf("2", "Lee", "010-3333-4444"))
        // Every query on the contacts authority gets the same two-row cursor, whatever its
        // projection or selection; the other operations change nothing.
        ShadowContentResolver.registerProviderInternal(AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = cursor
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = mainCalling("getContacts", """{"maxCount":"1"}""")
        val started = shadowOf(main.get()).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ContactsActivity::class.java, started.intent).setup().get()
        val list = picker.binding.contactsList
        // A ListView creates its row views only during layout. So it is measured and laid out in a
        // 1000 × 1000 area before getChildAt(1), the second row, can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(1).performClick()
        picker.binding.confirmButton.performClick()
        idle()
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are passed to MainActivity by hand, with the intent it was started with.
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        // Only the clicked second row reaches the page, as JSON holding name and number, passed to
        // the onResult callback.
        assertTrue(shadowOf(main.get().binding.webView).lastEvaluatedJavascript
            .endsWith("onResult('{\"list\":[{\"name\":\"Lee\",\"number\":\"010-3333-4444\"}]}')"))
        // The chosen contacts reach the page only, not the system log.
        assertTrue(ShadowLog.getLogs().none { "010-3333-4444" in it.msg.orEmpty() })
    }

    @Test
    fun subBrowserCopiesItsUrl() {
        val url = server.baseUrl() + "shell"
        val main = mainCalling("outLink", """{"url":"$url"}""")
        val browser = Robolectric.buildActivity(SubBrowserActivity::class.java,
            shadowOf(main.get()).nextStartedActivity).setup().get()
        browser.binding.menuButton.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the copy item, as a tap on that menu row
        // would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.popupItemCopyUrl))
        val clipboard = browser.getSystemService(ClipboardManager::class.java)!!
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun choosingADebugHostChangesTheStartUrl() {
        // The list holds one entry, a name and a URL joined by a comma. commit() writes
        // synchronously, so the screen can read it during setup.
        PrefsStore.instance!!.prefs.edit().putString("debug_server_list", "[\"test,http://127.0.0.1:9/\"]").commit()
        val screen = Robolectric.buildActivity(DebugSettingActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.debugHostList)!!
        // Clicks position 0, the only host, without passing a row view.
        list.performItemClick(null, 0, 0)
        // The main URL becomes the chosen host followed by config_main_path, and the latest
        // AlertDialog shows debug_host_changed.
        assertEquals("http://127.0.0.1:9/" + app.getString(R.string.config_main_path), AppConfig.getMainUrl())
        assertEquals(app.getString(R.string.debug_host_changed),
            ShellGate.message(ShadowDialog.getLatestDialog() as AlertDialog))
    }
}

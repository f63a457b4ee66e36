/*
 * Runs the launcher's gate against a local BackendServer and checks its three outcomes. It starts
 * MainActivity with the server's shell page as start URL. It stops at an update dialog when the
 * server requires a newer version. It stops at the rooting message when a certain package is
 * installed.
 */
package mok.android.ui.activity.intro

import android.content.DialogInterface
import android.content.pm.PackageInfo
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.handlers.AppConfig
import app.prefs.PrefsStore
import mok.android.R
import mok.android.common.MainApplication
import mok.android.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The launcher's gate against the stand-in: through to MainActivity, stopped by a forced update or a rooted device. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    private lateinit var server: BackendServer
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        // The shell handlers are one static object shared by every BackendServer. Resetting their
        // settable answers keeps the required version set by the forced-update test out of later
        // tests.
        server.shell().reset()
        ShellGate.prepare(server)
    }

    @After
    fun tearDown() {
        server.stop()
        PrefsStore.instance = null
    }

    @Test
    fun launcherReachesMainActivityWithTheStartUrl() {
        val (next, dialog) = ShellGate.launch()
        assertNull(dialog)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(server.baseUrl() + "shell", AppConfig.getMainUrl())
        assertEquals(AppConfig.getMainUrl(), shadowOf(main.binding.webView).lastLoadedUrl)
    }

    @Test
    fun forcedUpdateStopsAtTheUpdateDialog() {
        // A required version high enough that the gate stops at the update dialog, whose positive
        // button is the store button.
        server.shell().requiredVersion = "99.0.0"
        val (next, dialog) = ShellGate.launch()
        assertNull(next)
        assertEquals(app.getString(R.string.button_store),
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun rootedDeviceStopsAtTheRootMessage() {
        // With this package installed, the gate shows the rooting message instead of starting
        // MainActivity.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val (next, dialog) = ShellGate.launch()
        assertNull(next)
        assertEquals(app.getString(R.string.rooting_message), ShellGate.message(dialog))
    }
}

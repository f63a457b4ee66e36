/*
 * Checks that the intro's version check turns the backend's required-version and maintenance
 * settings into UpdateStatus values. Each check runs the coroutine to completion, then drains the
 * main looper before reading the LiveData it fills. Every test starts a fresh, reset server and
 * points the shared PrefsStore at its base URL. Teardown resets and stops the server and clears
 * PrefsStore.instance.
 */
package app.billing2

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.handlers.UpdateStatus
import app.prefs.PrefsStore
import kotlinx.coroutines.runBlocking
import mok.android.R
import mok.android.common.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The intro's version check against the stand-in: none, forced update, maintenance. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        server.shell().reset()
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // PrefsStore.instance is global. It is replaced here and nulled in tearDown so that no
        // test inherits another test's server_url.
        PrefsStore.instance = PrefsStore(app)
        PrefsStore.instance!!.putString("server_url", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.shell().reset()
        server.stop()
        PrefsStore.instance = null
    }

    private fun check(): Any? {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val result = MutableLiveData<Any>()
        // runBlocking waits for run() to finish. The LiveData value may still be pending on the
        // main looper, hence the idle on the next line.
        runBlocking { VersionCheckCoroutine(app.getString(R.string.api_app_version_check), result, UpdateCheckViewModel()).run() }
        shadowOf(Looper.getMainLooper()).idle()
        // The result is a Pair, and only its first part, the status, is compared.
        return (result.value as Pair<*, *>).first
    }

    @Test
    fun versionCheckAnswersNoneForcedUpdateAndMaintenance() {
        assertEquals(UpdateStatus.NONE, check())
        server.shell().requiredVersion = "3.2.20"
        assertEquals(UpdateStatus.FORCE_UPDATE, check())
        // requiredVersion stays at 3.2.20 while maintenance is switched on, so maintenance takes
        // precedence over a forced update.
        server.shell().maintenance = true
        assertEquals(UpdateStatus.MAINTENANCE, check())
    }

    @Test
    fun versionsCompareByPartsNotByTheirJoinedDigits() {
        // 3.2.18 joined is 3218, above 3.3's 33, yet 3.3 is the newer version
        server.shell().requiredVersion = "3.3"
        assertEquals(UpdateStatus.FORCE_UPDATE, check())
        // Compared part by part, 3.2.9 and 3.2.18 differ in the third place, where 9 is below 18,
        // so no update is required.
        server.shell().requiredVersion = "3.2.9"
        assertEquals(UpdateStatus.NONE, check())
    }
}

/*
 * Shared setup for tests that pass through the launcher's gate. prepare must run first: it creates
 * the preferences singleton, points server_url at the given server, grants the phone permissions
 * and reports Wi-Fi as the active network. launch then starts IntroActivity and polls until the
 * gate starts an activity or shows a dialog. message reads that dialog's text.
 */
package mok.android.ui.activity.intro

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsStore
import mok.android.common.MainApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendServer
import java.time.Duration

/** Test helper: a device on Wi-Fi with the phone permission, the app pointed at the stand-in, the launcher started. */
object ShellGate {

    fun prepare(server: BackendServer) {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The singleton is created before it is written to; tests set it back to null in their
        // teardown.
        PrefsStore.instance = PrefsStore(app)
        PrefsStore.instance!!.putString("server_url", server.baseUrl())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Starts the manifest's launcher (or [start]) and runs its gate until it starts MainActivity or shows a dialog. */
    fun launch(start: Intent? = null): Pair<Intent?, Dialog?> {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val launcher = start ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(IntroActivity::class.java, launcher).setup()
        var next: Intent? = null
        // The server answers on its own threads in real time, so the wait is bounded by 20 s of
        // wall-clock time. Each round advances the looper by 100 ms and sleeps 20 ms.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(app).nextStartedActivity
            // Only a dialog that is still showing counts, so an earlier dismissed dialog does not
            // end the wait.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            if (next != null || dialog != null) return Pair(next, dialog)
            Thread.sleep(20)
        }
        // If neither happened within 20 s, both are null, and callers that use first!! fail there.
        return Pair(null, null)
    }

    /**
     * Null when there is no dialog or it has no android.R.id.message view.
     */
    fun message(dialog: Dialog?): String? = dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

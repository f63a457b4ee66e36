package com.fenvovik.semo.ui

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import mok.android.R
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import java.io.File

/**
 * The README's start command (runs only with -Dsemo.mmbrNum): starts the backend stand-in, starts
 * SemoGabangActivity as the host app does (member number, optional -Dsemo.landing push URL),
 * goes through the app's onboarding as a member the stand-in does not know (시작하기, the nickname
 * -Dsemo.nickName, 완료), and prints what the splash, the onboarding, the nickname screen and then
 * the main screen show and saves each as target/semo-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SemoStart {

    @Test
    fun start() {
        val mmbrNum = System.getProperty("semo.mmbrNum")
        assumeTrue("start with -Dsemo.mmbrNum=<host member number>", !mmbrNum.isNullOrEmpty())
        val server = BackendServer.start(0)
        try {
            SemoScreen.pointAt(server)
            ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent(mmbrNum, System.getProperty("semo.landing")))
                .use { scenario ->
                    var activity: SemoGabangActivity? = null
                    scenario.onActivity { activity = it }
                    shadowOf(Looper.getMainLooper()).idle()
                    show("splash", activity!!)
                    SemoScreen.onboard(activity!!, System.getProperty("semo.nickName", "새봄맘")) { show(it, activity!!) }
                    val nav = (activity!!.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
                        as NavHostFragment).navController
                    SemoScreen.settle {
                        nav.currentDestination?.id == R.id.mainScreenFragment &&
                            SemoScreen.screenText(activity!!).any { it.endsWith("님, 반가워요") }
                    }
                    show("main", activity!!)
                }
        } finally {
            server.stop()
        }
    }

    private fun show(name: String, activity: SemoGabangActivity) {
        println("== $name: " + SemoScreen.screenText(activity).joinToString(" | "))
        val png = File("target/semo-$name.png")
        SemoScreen.savePng(activity, png)
        println("   screenshot: ${png.absolutePath}")
    }
}

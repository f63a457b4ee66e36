package mok.android.ui.activity.intro

import android.os.Looper
import mok.android.ui.activity.main.MainActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.fenvovik.semo.ui.SemoScreen
import stubs.backend.BackendServer
import java.io.File

/**
 * The README's start command for the shell (runs only with -Dshell.start): starts the backend
 * stand-in, starts the manifest's launcher, passes the intro gate, shows MainActivity with the
 * site loaded, prints the loaded URL and the screen's text and saves target/shell-main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellStart {

    @Test
    fun start() {
        assumeTrue("start with -Dshell.start=true", System.getProperty("shell.start") != null)
        val server = BackendServer.start(0)
        try {
            ShellGate.prepare(server)
            val (next, dialog) = ShellGate.launch()
            if (next == null) {
                println("== intro stopped: " + ShellGate.message(dialog))
                return
            }
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("== loaded: " + shadowOf(main.binding.webView).lastLoadedUrl)
            println("== screen: " + SemoScreen.screenText(main).joinToString(" | "))
            val png = File("target/shell-main.png")
            SemoScreen.savePng(main, png)
            println("   screenshot: ${png.absolutePath}")
        } finally {
            server.stop()
        }
    }
}

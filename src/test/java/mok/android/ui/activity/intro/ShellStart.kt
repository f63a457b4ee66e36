package mok.android.ui.activity.intro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import mok.android.ui.activity.main.MainActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import app.analytics2.AdBannerDialog
import com.fenvovik.semo.ui.SemoScreen
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The README's start command for the shell (runs only with -Dshell.start): starts the backend
 * stand-in, starts the manifest's launcher, passes the intro gate, shows MainActivity's splash
 * (saves target/shell-splash.png) and, after its 2 s, the site loaded: prints the loaded URL and the
 * screen's text and saves target/shell-main.png; then back at the top page shows the ending banner
 * (target/shell-ending.png), whose tap loads its link, the home page, in the page; the home page sits in
 * the Lottie pull-to-refresh, and a pull reloads it.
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
            val splash = File("target/shell-splash.png")
            SemoScreen.savePng(main, splash)
            println("== splash: " + (if (main.binding.composeView.visibility == View.VISIBLE) "shown" else "not shown") + ", ${splash.absolutePath}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            println("== loaded: " + shadowOf(main.binding.webView).lastLoadedUrl)
            println("== screen: " + SemoScreen.screenText(main).joinToString(" | "))
            val png = File("target/shell-main.png")
            SemoScreen.savePng(main, png)
            println("   screenshot: ${png.absolutePath}")
            main.onBackPressedDispatcher.onBackPressed()
            SemoScreen.settle { ShadowDialog.getLatestDialog() is AdBannerDialog }
            val ending = ShadowDialog.getLatestDialog()
            println("== back: " + (if (ending is AdBannerDialog && ending.isShowing) "the ending banner" else "no ending banner"))
            ending?.window?.decorView?.let { view ->
                // The banner's image (Glide, from the stand-in)
                fun image(v: View): ImageView? = v as? ImageView
                    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { image(g.getChildAt(it)) } }
                SemoScreen.settle { image(view)?.drawable != null }
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/shell-ending.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   screenshot: ${File("target/shell-ending.png").absolutePath}")
                // A tap on the banner (outUrl "N"): its link loads in the page
                image(view)?.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                println("== banner tap: " + shadowOf(main.binding.webView).lastLoadedUrl)
            }
            // Robolectric's WebView runs no engine: the visit is reported as the engine reports it
            val webView = main.binding.webView
            webView.commonViewClient.doUpdateVisitedHistory(webView, shadowOf(webView).lastLoadedUrl, false)
            println("== page sits in: " + main.resources.getResourceEntryName((webView.parent as View).id))
            val t = SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
                main.binding.lottieRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            println("== pull: reloads " + shadowOf(webView).reloadInvocations)
        } finally {
            server.stop()
        }
    }
}

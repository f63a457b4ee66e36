package com.fenvovik.semo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.common.mmbrNumEncode
import com.fenvovik.semo.ui.screen.payment.Checkout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import keystore.AndroidKeyStoreProvider
import java.io.File
import java.time.Duration

/** Starting the sub-app under Robolectric against the backend stand-in, and reading its screen. */
object SemoScreen {

    /**
     * Points the app at [server] and makes sure the host member [mmbrNum] has joined and finished
     * onboarding there (under the number the app sends: its encoded form).
     */
    fun prepare(server: BackendServer, mmbrNum: String, nickName: String) {
        pointAt(server)
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val join = JSONObject().put("mmbrNum", mmbrNumEncode(mmbrNum)).put("memberName", nickName)
        val joined = http.newCall(Request.Builder().url(server.baseUrl() + "member/fenvovik-book/join")
            .post(join.toString().toRequestBody(json)).build()).execute().use { JSONObject(it.body!!.string()) }
        if (joined.getInt("code") != 0) return // joined before
        val token = joined.getJSONObject("data").getString("accessToken")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("memberOnboardingInfo", null, JSONObject().put("nickName", nickName).toString().toRequestBody(json))
            .build()
        http.newCall(Request.Builder().url(server.baseUrl() + "member/onboarding").header("Authorization", token)
            .post(body).build()).execute().close()
    }

    /** Points the app at [server] (the `server_url` setting). */
    fun pointAt(server: BackendServer) {
        AndroidKeyStoreProvider.install()
        PreferenceUtil(ApplicationProvider.getApplicationContext<Context>()).serverUrl = server.baseUrl()
    }

    /**
     * A member the backend does not know, through the app's onboarding: 시작하기, then [nickName] on
     * the nickname screen and 완료; [shown] is told each screen first.
     */
    fun onboard(activity: Activity, nickName: String, shown: (String) -> Unit = {}) {
        Checkout.await(activity, "시작하기")
        shown("onboarding")
        Checkout.tap(activity, "시작하기")
        Checkout.await(activity, "닉네임을 입력해 주세요")
        shown("nickname")
        type(activity, nickName)
        Checkout.tap(activity, "완료")
    }

    /** Types [value] into the screen's first text field. */
    fun type(activity: Activity, value: String) =
        Checkout.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))

    /** How the host app starts the sub-app: the member number and, given, a push landing URL. */
    fun intent(mmbrNum: String, landingUrl: String? = null): Intent =
        Intent(ApplicationProvider.getApplicationContext(), SemoGabangActivity::class.java).apply {
            putExtra("semoMmbrNum", mmbrNum)
            if (landingUrl != null) {
                putExtra("push_landing_url_data", landingUrl)
                putExtra("push_log_id_data", "1")
            }
        }

    /** Runs the main looper (timers included) while network replies come in, until [done] or 20 s. */
    fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** The text the screen shows: views' text and Compose text (fields' too), then an open dialog's. */
    fun screenText(activity: Activity): List<String> {
        val out = ArrayList<String>()
        collect(activity.window.decorView, out)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { out += it }
        node.children.forEach { collect(it, out) }
    }

    /** Draws the activity's window into a PNG. */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

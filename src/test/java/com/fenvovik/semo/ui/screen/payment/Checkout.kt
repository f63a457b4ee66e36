package com.fenvovik.semo.ui.screen.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.toSize
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.common.mmbrNumEncode
import com.fenvovik.semo.model.MemberInfoModel
import com.fenvovik.semo.model.OrderDetail
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.ui.SemoScreen
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import stubs.backend.BackendServer
import java.time.LocalDate
import java.time.ZoneId

/** Checkout under Robolectric against the backend stand-in: the session it needs, its start, and taps on the screen. */
object Checkout {
    private val http = OkHttpClient()

    /** The member [mmbrNum] joined (with a phone) and signed in as the app keeps a session: tokens and member info. */
    fun signIn(server: BackendServer, mmbrNum: String, nickName: String) {
        SemoScreen.prepare(server, mmbrNum, nickName)
        val login = call(server, "POST", "member/fenvovik-book/login", JSONObject().put("mmbrNum", mmbrNumEncode(mmbrNum)))
        val pref = PreferenceUtil(ApplicationProvider.getApplicationContext())
        pref.setAccessToken(login.getJSONObject("data").getString("accessToken"))
        pref.setRefreshToken(login.getJSONObject("data").getString("refreshToken"))
        pref.fenvovikMmbrNum = mmbrNum
        // The buyer's phone, which a host member has and a joined one lacks.
        call(server, "PUT", "order/orderer", JSONObject().put("memberName", nickName).put("mobileNumber", "010" + mmbrNum.takeLast(8)))
        pref.setMemberInfo(Json { ignoreUnknownKeys = true }
            .decodeFromString<MemberInfoModel>(call(server, "GET", "member/info").getJSONObject("data").toString()))
    }

    /** What the goods screen hands checkout: [options] (id to quantity) of one item on its first slot at least 5 days ahead. */
    fun order(server: BackendServer, goodsId: Int, itemId: Int, vararg options: Pair<Int, Int>): ReqOrderMake {
        val from = LocalDate.now(ZoneId.of("Asia/Seoul")).plusDays(5)
        val slot = listOf(from, from.plusMonths(1)).firstNotNullOf { month ->
            val days = call(server, "GET", "goods/$goodsId/item/schedules?itemId=$itemId&year=${month.year}&month=${month.monthValue}")
                .getJSONObject("data").getJSONArray("scheduleInfoList")
            (0 until days.length()).map { days.getJSONObject(it) }
                .firstOrNull { !LocalDate.parse(it.getString("reservationPossibleDate")).isBefore(from) }
                ?.getJSONArray("scheduleList")?.getJSONObject(0)?.getInt("itemScheduleId")
        }
        return ReqOrderMake(options.map { OrderDetail(goodsId = goodsId, itemId = itemId, itemScheduleId = slot, optionId = it.first, orderQuantity = it.second) }, "APP")
    }

    fun intent(req: ReqOrderMake): Intent =
        Intent(ApplicationProvider.getApplicationContext<Context>(), PaymentActivity::class.java).putExtra("reqOrderMake", req)

    /** A signed-in call to the stand-in with the app's token; the reply's JSON. */
    fun call(server: BackendServer, method: String, path: String, body: JSONObject? = null): JSONObject {
        val token = PreferenceUtil(ApplicationProvider.getApplicationContext()).getAccessToken()
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", token)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** The screen's Compose nodes, parents before their children. */
    fun nodes(activity: Activity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) { out += node; node.children.forEach(::walk) }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun find(activity: Activity, text: String, last: Boolean = true): SemanticsNode? = nodes(activity)
        .filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true }
        .let { if (last) it.lastOrNull() else it.firstOrNull() }

    fun shows(activity: Activity, text: String) = SemoScreen.screenText(activity).any { it.contains(text) }

    /** Taps the nearest tappable node holding [text]. */
    fun tap(activity: Activity, text: String) {
        var node = find(activity, text) ?: error("no \"$text\" in ${SemoScreen.screenText(activity)}")
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("\"$text\" can't be tapped")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps where [text] shows: the last tappable element under its centre (text drawn over a tappable banner). */
    fun tapAt(activity: Activity, text: String) {
        fun SemanticsNode.bounds() = Rect(positionInRoot, size.toSize())
        val centre = (find(activity, text) ?: error("no \"$text\"")).bounds().center
        nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.bounds().contains(centre) }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types [value] into the first field whose placeholder is [placeholder]. */
    fun type(activity: Activity, placeholder: String, value: String) {
        var node = find(activity, placeholder, last = false) ?: error("no field \"$placeholder\"")
        while (node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent ?: error("\"$placeholder\" is no field")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    /** Settles until [text] shows; true if it did. */
    fun await(activity: Activity, text: String): Boolean {
        SemoScreen.settle { shows(activity, text) }
        return shows(activity, text)
    }
}

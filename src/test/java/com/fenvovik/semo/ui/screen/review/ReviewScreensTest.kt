/*
 * Drives the review screens of SemoGabangActivity under Robolectric, talking to a BackendServer
 * that is created before each test and stopped after it. Each test runs inside onMain, which signs
 * a member in, launches the activity and waits for the main destination. The test then buys and
 * pays for an order through direct API calls (paidOrderToday over http) so that a review can be
 * written, and it reaches each screen through a deep link passed to AppUtil.handleDeepLink.
 * Screens are driven through Compose semantics (text, act) where the nodes can be reached, and
 * through the fragments' view models where rows sit in lazy containers, with SemoScreen.settle
 * waiting for each state before it is asserted.
 */
package com.fenvovik.semo.ui.screen.review

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import android.view.View
import android.view.ViewGroup
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.SemoScreen
import com.fenvovik.semo.utils.AppUtil
import mok.android.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.time.LocalDate
import java.time.ZoneId

/** The review screens as the sub-app reaches them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReviewScreensTest {

    /**
     * Created by start on port 0 before each test and stopped by stop after it.
     */
    private lateinit var server: BackendServer
    /**
     * The review that goods 1001's list holds before a test adds one.
     * photoFilterAndSortChangeTheList expects it first in the default order and as the only review
     * with photos.
     */
    private val seededPick = "아이가 사슴벌레를 직접 찾고 정말 좋아했어요. 숲 해설도 재미있었습니다."
    /**
     * Text of the review each test writes, used to find that review again in the list and on
     * screen.
     */
    private val mine = "아이와 곤충을 잔뜩 찾았어요. 해설이 쉬워서 좋았습니다."

    @Before fun start() { server = BackendServer.start(0) }
    @After fun stop() = server.stop()

    @Test
    fun reviewWrittenForAPaidOrderIsInItsGoodsList() = onMain("3000000001") { activity, nav ->
        val orderNumber = paidOrderToday(activity)
        // The link opens the write form for the order just paid; it runs on the UI thread because
        // it navigates through the NavController.
        activity.runOnUiThread { AppUtil.handleDeepLink("https://app.semokids/review/write?orderNum=$orderNumber".toUri(), nav) }
        SemoScreen.settle { nav.currentFragment(activity) is ReviewWriteFragment }
        // The model is taken from the fragment's own ViewModelProvider, so the values set below
        // land in the same instance the screen reads.
        val form = ViewModelProvider(nav.currentFragment(activity) as ReviewWriteFragment)[ReviewWriteViewModel::class.java]
        // Waits for the parent tags to load, because selecting index 0 below needs that list
        // filled.
        SemoScreen.settle { form.parentTagList.isNotEmpty() }
        assertTrue(SemoScreen.screenText(activity).toString(), SemoScreen.screenText(activity).contains("숲속 곤충 탐험대은 어떠셨나요?"))
        // The rating is set on the view model directly rather than tapped.
        form.rating = 5
        form.selectedParentTags.add(0) // its chips sit in a lazy row, out of the semantics tree under Robolectric
        // The match accepts any node, so this types into the first node that offers SetText. act
        // returns null when there is none, and the !! then fails the test at this line.
        act(activity, SemanticsActions.SetText) { true }!!.invoke(AnnotatedString(mine))
        // A new view over the same form, as after a rotation, shows the typed text again.
        val writer = nav.currentFragment(activity) as ReviewWriteFragment
        // commitNow applies each transaction at once, so the view is torn down before attach
        // builds a new one over the same fragment and view model.
        writer.parentFragmentManager.beginTransaction().detach(writer).commitNow()
        writer.parentFragmentManager.beginTransaction().attach(writer).commitNow()
        SemoScreen.settle { SemoScreen.screenText(activity).contains(mine) }
        assertTrue(SemoScreen.screenText(activity).toString(), SemoScreen.screenText(activity).contains(mine))
        // The button is matched by its text on the node itself or on any descendant.
        act(activity, SemanticsActions.OnClick, text("후기 등록하기"))!!.invoke()
        // Returning to the main destination is the sign that the submission finished.
        SemoScreen.settle { nav.currentDestination?.id == R.id.mainScreenFragment }

        val list = openList(activity, nav)
        SemoScreen.settle { list.reviewList.any { it.reviewContents == mine } }
        // single fails if the written review appears more than once, or not at all.
        val written = list.reviewList.single { it.reviewContents == mine }
        assertEquals(5.0, written.star, 0.0)
        // Tag index 0 comes back as its preset name, so this relies on the order of the server's
        // tag list.
        assertEquals(listOf("아이가 즐거워해요"), written.parentsReviewTagList.map { it.goodsReviewTagPresetName })

        // The review's own link (the purchase list's "리뷰 보기") shows it under its goods' card.
        activity.runOnUiThread { AppUtil.handleDeepLink("https://app.semokids/my/review/${written.goodsReviewId}?goodsId=1001".toUri(), nav) }
        // Asks for the goods name as an exact item and the review as part of any item, since the
        // review may sit inside a longer text.
        fun shown() = SemoScreen.screenText(activity).let { it.contains("숲속 곤충 탐험대") && it.any { t -> t.contains(mine) } }
        // Waits for both the fragment and its content, because the fragment can be current before
        // its data is shown.
        SemoScreen.settle { nav.currentFragment(activity) is ReviewDetailFragment && shown() }
        assertTrue(SemoScreen.screenText(activity).toString(), shown())
    }

    @Test
    fun photoFilterAndSortChangeTheList() = onMain("3000000002") { activity, nav ->
        val orderNumber = paidOrderToday(activity)
        // The review is posted through the API with star 4 and no photo.
        val dto = JSONObject().put("star", 4).put("reviewContents", mine).toString().toRequestBody(json)
        // A null file name makes the JSON a plain form part; http's code-0 check fails the test
        // here if the post is refused.
        http(activity, "order/$orderNumber/review", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("orderReviewRegistryRequestDto", null, dto).build())

        // The reviews are read from the list's view model: its rows sit in a lazy column, out of
        // the semantics tree under Robolectric; the sort and the filter are tapped on the screen.
        val list = openList(activity, nav)
        fun shown() = list.reviewList.map { it.reviewContents }
        // Waits until exactly two reviews show: the one already there and the one just posted.
        SemoScreen.settle { shown().size == 2 }
        assertEquals(listOf(seededPick, mine), shown()) // recommended first

        // Sorting by most recent puts the review just posted first.
        act(activity, SemanticsActions.OnClick, text("최근 이용순"))!!.invoke()
        SemoScreen.settle { shown() == listOf(mine, seededPick) }
        assertEquals(listOf(mine, seededPick), shown())

        // The first node on screen with the Checkbox role is taken as the photo filter. Only the
        // review already there has a photo, so it is left alone.
        act(activity, SemanticsActions.OnClick) { it.config.getOrNull(SemanticsProperties.Role) == Role.Checkbox }!!.invoke()
        SemoScreen.settle { shown() == listOf(seededPick) }
        assertEquals(listOf(seededPick), shown()) // only reviews with photos
    }

    /** The goods 1001's review list, opened by its link. */
    private fun openList(activity: SemoGabangActivity, nav: NavController): ReviewDetailViewModel {
        activity.runOnUiThread { AppUtil.handleDeepLink("https://app.semokids/review?goodsId=1001".toUri(), nav) }
        SemoScreen.settle { nav.currentFragment(activity) is ReviewDetailListFragment }
        // Using the fragment as owner returns the same view-model instance the screen shows, not a
        // new one.
        return ViewModelProvider(nav.currentFragment(activity)!!)[ReviewDetailViewModel::class.java]
    }

    /**
     * Prepares the member's session under the given number, launches the activity for that member,
     * waits for the main destination, then runs check with the activity and its NavController.
     */
    private fun onMain(mmbrNum: String, check: (SemoGabangActivity, NavController) -> Unit) {
        SemoScreen.prepare(server, mmbrNum, "후기맘")
        // use closes the scenario after check, including when an assertion fails.
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent(mmbrNum)).use { scenario ->
            var activity: SemoGabangActivity? = null
            // onActivity hands the activity out of the callback so that check can use it directly.
            scenario.onActivity { activity = it }
            val nav = (activity!!.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
            SemoScreen.settle { nav.currentDestination?.id == R.id.mainScreenFragment }
            check(activity!!, nav)
        }
    }

    /**
     * The primary navigation fragment of the host's child manager is the fragment of the current
     * destination.
     */
    private fun NavController.currentFragment(activity: SemoGabangActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    // ---- the order: today's slot of goods 1001, bought and paid through the stand-in's API ----

    private val json = "application/json".toMediaType()

    /**
     * Sends a GET when body is null; otherwise it sends body with method, which defaults to POST.
     * The reply is parsed as JSON, and any code other than 0 fails the test with the whole reply
     * as the message.
     */
    private fun http(activity: SemoGabangActivity, path: String, body: okhttp3.RequestBody? = null, method: String = "POST"): JSONObject {
        // Sends the access token stored in the app's preferences as is, so the call acts as the
        // signed-in member.
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", PreferenceUtil(activity).getAccessToken())
            .apply { if (body == null) get() else method(method, body) }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
            .also { assertEquals(it.toString(), 0, it.getInt("code")) }
    }

    /**
     * Buys one unit of option 3001 on today's first slot of goods 1001, item 2001. It makes the
     * order, sets the orderer, prepares a card payment with the quoted price and approves it, then
     * returns the order number.
     */
    private fun paidOrderToday(activity: SemoGabangActivity): String {
        // Taking today in the Seoul zone keeps the chosen date independent of the machine's own
        // zone.
        val today = LocalDate.now(ZoneId.of("Asia/Seoul"))
        val days = http(activity, "goods/1001/item/schedules?itemId=2001&year=${today.year}&month=${today.monthValue}")
            .getJSONObject("data").getJSONArray("scheduleInfoList")
        // first throws NoSuchElementException when today is not in the month's list, and the slot
        // taken is the day's first schedule.
        val slot = (0 until days.length()).map { days.getJSONObject(it) }.first { it.getString("reservationPossibleDate") == today.toString() }
            .getJSONArray("scheduleList").getJSONObject(0).getInt("itemScheduleId")
        val line = JSONObject().put("goodsId", 1001).put("itemId", 2001).put("itemScheduleId", slot).put("optionId", 3001).put("orderQuantity", 1)
        val made = http(activity, "order/make", JSONObject().put("orderDetailList", JSONArray().put(line)).put("saleChannelCode", "APP")
            .toString().toRequestBody(json)).getJSONObject("data")
        val number = made.getString("orderNumber")
        // The price quoted by order/make is reused for the prepare call and, as a string, for the
        // approval amount, so the three calls agree.
        val price = made.getInt("salePrice")
        http(activity, "order/orderer", JSONObject().put("memberName", "김후기").put("mobileNumber", "01055556666")
            .toString().toRequestBody(json), "PUT")
        http(activity, "order/pay/prepare", JSONObject().put("orderNumber", number).put("paymentPrice", price).put("payMethod", "CARD")
            .put("orderGoodsQuestionInfoList", JSONArray().put(JSONObject().put("goodsQuestionId", 1).put("reply", "하늘 6세")))
            .toString().toRequestBody(json))
        // The approval names the order by its number, passed as orderId.
        http(activity, "payment/approval", JSONObject().put("orderId", number).put("amount", "$price").put("paymentKey", "pk-test")
            .toString().toRequestBody(json))
        return number
    }

    // ---- acting on the Compose screen through its semantics ----

    private fun text(value: String): (SemanticsNode) -> Boolean = { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == value } == true || node.children.any { text(value)(it) }
    }

    /** The [action] of the first node that has it and matches [match]. */
    private fun <T : Function<Boolean>> act(
        activity: SemoGabangActivity,
        action: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<T>>,
        match: (SemanticsNode) -> Boolean,
    ): T? {
        // A node's action is taken only when the node also matches; otherwise the search continues
        // depth-first through its children and returns the first hit in pre-order.
        fun find(node: SemanticsNode): T? = node.config.getOrNull(action)?.action?.takeIf { match(node) }
            ?: node.children.firstNotNullOfOrNull { find(it) }
        // Collects the root of every Compose view in the hierarchy by recursing through
        // ViewGroups. Unmerged roots keep child nodes separate, so text and actions can be matched
        // on the exact node.
        fun roots(view: View): List<SemanticsNode> = (if (view is ViewRootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())
        return roots(activity.window.decorView).firstNotNullOfOrNull { find(it) }
    }
}

/*
 * Opens the MY screens of SemoGabangActivity by launching it with a landing path such as
 * "/my/coupon" and waiting for the NavController to reach the expected destination. One
 * BackendServer serves every test in the class. Screen input goes through act, which finds the
 * first semantics node whose text contains a string, climbs to the nearest ancestor carrying a
 * given accessibility action, and returns that action's lambda. tap calls the click action and
 * type calls the set-text action with that lambda. Some tests also drive fragment view models or
 * read the server's store directly to set up data or check results.
 */
package com.fenvovik.semo.ui.screen.main.my

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.Address
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.SemoScreen
import com.fenvovik.semo.ui.screen.addr.DeliveryAddrScreenFragment
import com.fenvovik.semo.ui.screen.main.my.shopping.MyCouponFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mok.android.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** The MY screens, reached by their deep links from a push landing URL, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyScreensTest {

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * A property, so each read looks up the NavController again after fragments change.
     */
    private val SemoGabangActivity.nav
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    /**
     * Substring match against each line of screen text, e.g. "새싹이" matches "새싹이 · 남아".
     */
    private fun SemoGabangActivity.shows(text: String) = SemoScreen.screenText(this).any { text in it }

    private fun open(member: String, landing: String, destination: Int, check: (SemoGabangActivity) -> Unit) {
        // The nickname keeps only the last six characters: "나무2000000101" gives "000101", so the
        // "나무" prefix survives only for member numbers of at most four characters.
        SemoScreen.prepare(server, member, "나무$member".takeLast(6))
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent(member, landing)).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            // Settles until the landing path has opened its destination; the assertion then
            // reports the destination actually reached.
            SemoScreen.settle { activity!!.nav.currentDestination?.id == destination }
            assertEquals(destination, activity!!.nav.currentDestination?.id)
            check(activity!!)
        }
    }

    /**
     * A Compose host yields only its root semantics node; its child views are not searched, since
     * the first matching branch of when wins.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: each node comes before its children, so first() below prefers the outermost
     * match.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The nearest node holding [action] over the node that shows [text]. */
    private fun <T : Function<Boolean>> SemoGabangActivity.act(text: String, action: SemanticsPropertyKey<AccessibilityAction<T>>): T {
        // Waits for the text first, so an action is never looked up on a screen that is still
        // loading.
        SemoScreen.settle { shows(text) }
        // first throws NoSuchElementException when no node contains the text.
        var node: SemanticsNode? = roots(window.decorView).flatMap { it.all() }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } }
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        // Fails with !! if no ancestor holds the action; the lambda is returned, not invoked.
        return node!!.config[action].action!!
    }

    private fun SemoGabangActivity.tap(text: String) {
        // The Boolean returned by the click action is ignored.
        act(text, SemanticsActions.OnClick)()
    }

    private fun SemoGabangActivity.type(placeholder: String, value: String) {
        act(placeholder, SemanticsActions.SetText)(AnnotatedString(value))
    }

    @Test
    fun couponRegisteredByCodeShowsInTheUsableTab() = open("2000000101", "/my/coupon", R.id.myCouponFragment) { activity ->
        fun screen() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
            .childFragmentManager.primaryNavigationFragment as MyCouponFragment
        // The coupon name the code is expected to add.
        val code = "코드 입력 5,000원 할인"
        assertFalse(screen().viewModel.usableCouponList.any { it.couponName == code })
        // Registers code SEMO5000 through the screen's own repository; first() blocks until the
        // first result arrives.
        runBlocking { screen().viewModel.orderRepository.postCouponCode(hashMapOf("couponCode" to "SEMO5000")).first() }
        activity.nav.popBackStack()
        // Reopening through the deep link gives a new coupon fragment whose view model loads the
        // list again after the registration.
        activity.nav.navigate(android.net.Uri.parse("https://app.semokids/my/coupon"))
        SemoScreen.settle { screen().viewModel.usableCouponList.any { it.couponName == code } }
        // The usable tab's list (the pager's first page lists usableCouponList).
        assertTrue(screen().viewModel.usableCouponList.any { it.couponName == code })
        // The coupon must be listed as usable only, not as expired.
        assertFalse(screen().viewModel.expiredCouponList.any { it.couponName == code })
    }

    @Test
    fun childAddedIsListed() = open("2000000102", "/my/child", R.id.myChildSettingFragment) { activity ->
        activity.tap("아이 추가하기")
        SemoScreen.settle { activity.nav.currentDestination?.id == R.id.myChildEnrollFragment }
        // The field is found by its placeholder text, "아이 애칭".
        activity.type("아이 애칭", "새싹이")
        activity.tap("남아")
        activity.tap("1월")
        activity.tap("등록하기")
        SemoScreen.settle { activity.nav.currentDestination?.id == R.id.myChildSettingFragment && activity.shows("새싹이") }
        assertEquals(R.id.myChildSettingFragment, activity.nav.currentDestination?.id)
        // The list row joins the nickname and the gender chosen above, e.g. "새싹이 · 남아".
        assertTrue(SemoScreen.screenText(activity).toString(), activity.shows("새싹이 · 남아"))
    }

    @Test
    fun questionSentShowsInTheListAndItsDetail() = open("2000000103", "/my/QUESTION", R.id.qnaFragment) { activity ->
        activity.tap("1:1 문의하기")
        SemoScreen.settle { activity.nav.currentDestination?.id == R.id.qnaEnrollFragment }
        // "상품" is the question category chosen before typing the content.
        activity.tap("상품")
        activity.type("문의 내용을 입력해 주세요.", "수업 준비물이 궁금해요")
        activity.tap("문의 등록")
        SemoScreen.settle { activity.nav.currentDestination?.id == R.id.qnaFragment && activity.shows("수업 준비물이 궁금해요") }
        activity.tap("수업 준비물이 궁금해요")
        SemoScreen.settle { activity.nav.currentDestination?.id == R.id.qnaDetailFragment && activity.shows("수업 준비물이 궁금해요") }
        assertEquals(R.id.qnaDetailFragment, activity.nav.currentDestination?.id)
        // A new question's detail shows its content together with the text shown while no answer
        // exists.
        assertTrue(SemoScreen.screenText(activity).toString(), activity.shows("수업 준비물이 궁금해요") && activity.shows("답변을 준비하고 있어요"))
    }

    @Test
    fun addressDeletedFromTheListIsGone() = open("2000000106", "/my/addr", R.id.addressFragment) { activity ->
        val form = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
            .childFragmentManager.primaryNavigationFragment as DeliveryAddrScreenFragment).viewModel
        // Fills the form's state directly rather than typing; saveDeliveryAddr and
        // getDeliveryAddrList are then called by hand.
        form.addressState.value = Address(roadAddress = "서울 강남구 테헤란로 521")
        form.receiverNameState.value = "박서준"
        form.mobileNumberState.value = "01077778888"
        form.saveDeliveryAddr(0)
        // Waits for the save to succeed before reloading the list, so the reload sees the new
        // address.
        SemoScreen.settle { form.deliveryAddrResult.value is NetworkResult.Success }
        form.getDeliveryAddrList()
        SemoScreen.settle { activity.shows("박서준 / ") }
        // act picks the first node in pre-order containing "삭제", so this deletes the first listed
        // address, the only one this member has.
        activity.tap("삭제")
        SemoScreen.settle { !activity.shows("박서준 / ") }
        assertFalse(SemoScreen.screenText(activity).toString(), activity.shows("박서준 / "))
    }

    @Test
    fun accountDeletionSendsTheChosenReasonAndSignsOut() = open("2000000104", "/my/block", R.id.memberSecessionFragment) { activity ->
        val before = server.store().withdrawals().size
        activity.tap("원하는 상품이 없어요")
        activity.tap("탈퇴하기")
        // Waits for both effects: the server recorded a withdrawal and the app cleared its access
        // token.
        SemoScreen.settle { server.store().withdrawals().size > before && PreferenceUtil(activity).getAccessToken().isEmpty() }
        // The first recorded field is the reason code; "원하는 상품이 없어요" maps to NO_CONTENTS.
        assertEquals("NO_CONTENTS", server.store().withdrawals().last()[0])
        assertTrue(PreferenceUtil(activity).getAccessToken().isEmpty())
    }

    @Test
    fun aReasonOtherThanEtcSendsNoTextTypedForEtc() = open("2000000105", "/my/block", R.id.memberSecessionFragment) { activity ->
        val before = server.store().withdrawals().size
        activity.tap("기타")
        // Text typed while "기타" is the chosen reason.
        activity.type("탈퇴 사유를 입력해 주세요.", "다른 이유")
        activity.tap("원하는 상품이 없어요")
        activity.tap("탈퇴하기")
        SemoScreen.settle { server.store().withdrawals().size > before }
        // Switching to another reason sends that reason with empty text, so the text typed for
        // "기타" is dropped.
        assertEquals(listOf("NO_CONTENTS", ""), server.store().withdrawals().last().toList())
    }
}

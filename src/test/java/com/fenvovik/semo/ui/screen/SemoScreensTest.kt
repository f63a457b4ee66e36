/*
 * Drives SemoGabangActivity under Robolectric against one BackendServer, which the class starts
 * before its first test and stops after its last. Each test launches the activity and waits for
 * screen text through SemoScreen.settle. It acts on Compose semantics nodes by climbing from a
 * label to the nearest clickable ancestor, and it checks the NavController's current destination.
 * The guest test points PreferenceUtil at the server itself and sends no member number. The other
 * tests go through asMember, which prepares a member on the shared server and waits for that
 * member's greeting. Each of those tests uses its own member number.
 */
package com.fenvovik.semo.ui.screen

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.InWebType
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.SemoScreen
import com.fenvovik.semo.ui.screen.inweb.InWebBrowerFragment
import keystore.AndroidKeyStoreProvider
import mok.android.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

/** The sub-app's screens from SemoGabangActivity's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SemoScreensTest {

    companion object {
        /**
         * lateinit: reading it before startServer has assigned it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * The NavController belongs to the NavHostFragment in nav_host_fragment_container; the cast
     * throws if that container holds no NavHostFragment.
     */
    private fun SemoGabangActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    private fun text(activity: SemoGabangActivity) = SemoScreen.screenText(activity)

    /**
     * The assertion repeats the settle condition, so a wait that ends without the text fails with
     * the whole screen text in the message.
     */
    private fun waitFor(activity: SemoGabangActivity, what: String) {
        SemoScreen.settle { text(activity).any { what in it } }
        assertTrue("$what not in ${text(activity)}", text(activity).any { what in it })
    }

    /** Taps the Compose element showing [label] (or the clickable one holding it). */
    private fun tap(activity: SemoGabangActivity, label: String) {
        // Depth-first over the view tree: a Compose host's semantics tree is searched before its
        // child views, and the first match in that order wins.
        fun find(view: View): SemanticsNode? {
            if (view is ViewRootForTest) {
                // Matches only a node whose Text list has an entry exactly equal to label, not one
                // that merely contains it; the unmerged tree keeps text nodes apart from their
                // clickable parents.
                fun walk(node: SemanticsNode): SemanticsNode? =
                    if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true) node
                    else node.children.firstNotNullOfOrNull { walk(it) }
                walk(view.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var node = find(activity.window.decorView)
        // Climbs from the text node to the nearest ancestor with a click action, e.g. a tab label
        // inside its clickable tab.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // If the label is missing or nothing above it is clickable, node is null and !! fails the
        // test; the click action is invoked directly, with no touch events.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The condition is already true, so this call waits for no particular screen state; later
        // steps wait on their own conditions.
        SemoScreen.settle { true }
    }

    private fun asMember(number: String, nickName: String, check: (SemoGabangActivity) -> Unit) {
        // The member is prepared on the shared server before launch, so the activity starts with a
        // known member and nickname.
        SemoScreen.prepare(server, number, nickName)
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent(number)).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            // The greeting built from nickName is the sign that start-up finished for this member,
            // e.g. "탭맘님, 반가워요"; check runs only after it shows, and use closes the scenario even
            // if check throws.
            waitFor(activity!!, "${nickName}님, 반가워요")
            check(activity!!)
        }
    }

    @Test
    fun guestFirstOpenGoesThroughOnboardingToMain() {
        // Installed before PreferenceUtil is first created in this test.
        AndroidKeyStoreProvider.install()
        PreferenceUtil(ApplicationProvider.getApplicationContext()).serverUrl = server.baseUrl()
        // A bare intent with no member number, so the app starts as a guest.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SemoGabangActivity::class.java)
        ActivityScenario.launch<SemoGabangActivity>(intent).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            waitFor(activity!!, "아이 정보를 입력하면 쿠폰 지급!")
            // A guest first lands on initFragment, the onboarding screen with the coupon offer.
            assertEquals(R.id.initFragment, activity!!.nav().currentDestination?.id)
            tap(activity!!, "먼저 둘러볼게요")
            SemoScreen.settle { activity!!.nav().currentDestination?.id == R.id.mainScreenFragment }
            assertEquals(R.id.mainScreenFragment, activity!!.nav().currentDestination?.id)
            // The guest reaches the main screen without signing in and is told a login is needed.
            waitFor(activity!!, "로그인이 필요해요")
        }
    }

    @Test
    fun homeListsTheHomeAnswerAndTabsSwitchToTheirDataAndContentDetailOpens() = asMember("2000000101", "탭맘") { activity ->
        waitFor(activity, "이 달의 추천 그림책") // the book curation of `home`
        // Back pressed on a top-level tab shows the exit dialog; dismissing it lets the test
        // continue on the same tab.
        fun backAsksToExit() {
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor(activity, "세모가방을 종료하시겠어요?")
            ShadowDialog.getLatestDialog().dismiss()
        }
        tap(activity, "책")
        backAsksToExit() // every tab is top-level
        tap(activity, "노트")
        waitFor(activity, "주말에 아이와 숲 산책하기")
        backAsksToExit()
        // After switching to the note tab, the home tab's book curation is gone, so the tab
        // replaced the content instead of stacking on it.
        assertTrue(text(activity).none { "이 달의 추천 그림책" in it })
        tap(activity, "주말에 아이와 숲 산책하기")
        SemoScreen.settle { activity.nav().currentDestination?.id == R.id.contentDetailFragment }
        assertEquals(R.id.contentDetailFragment, activity.nav().currentDestination?.id)
        waitFor(activity, "주말에 아이와 숲 산책하기")
        // Here `in` tests list membership, so some text line must equal "놀이" exactly.
        assertTrue(text(activity).toString(), "놀이" in text(activity)) // its category
    }

    @Test
    fun notificationListLoadsFromTheBackend() = asMember("2000000102", "알림맘") { activity ->
        val token = PreferenceUtil(activity).getAccessToken()
        // Applies to event 8001 straight on the server with the member's token, so a notification
        // exists before the list opens; close releases the response.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "event/8001/apply").header("Authorization", token)
            .post("{}".toRequestBody()).build()).execute().close()
        // Navigation must run on the main thread.
        activity.runOnUiThread { activity.nav().navigate(R.id.notificationFragment) }
        waitFor(activity, "이벤트 응모 완료")
        tap(activity, "이벤트 응모 완료") // its landing: the event's detail
        SemoScreen.settle { activity.nav().currentDestination?.id == R.id.eventDetailFragment }
        // The landing carries the id of the event applied to above.
        assertEquals(8001, activity.nav().currentBackStackEntry?.arguments?.getInt("eventId"))
    }

    @Test
    fun inAppBrowserLoadsTermsAndItsBridgeNavigates() = asMember("2000000103", "약관맘") { activity ->
        activity.runOnUiThread {
            // The type argument selects which document the in-app browser loads.
            activity.nav().navigate(R.id.inWebBrowerFragment, bundleOf("type" to InWebType.USE_TERMS))
        }
        waitFor(activity, "서비스 이용약관")
        // The screen currently shown is the primary navigation fragment of the NavHostFragment's
        // child manager.
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as InWebBrowerFragment
        val web = fragment.requireView().findViewById<WebView>(R.id.infoWebview)
        // Under Robolectric the WebView records the URL it was asked to load, and that record is
        // what is checked.
        SemoScreen.settle { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(server.baseUrl() + "pages/terms/"))
        // Calls the bridge method directly, as a page would; "notice" leads to the notification
        // screen.
        fragment.moveToSemoPage("notice")
        SemoScreen.settle { activity.nav().currentDestination?.id == R.id.notificationFragment }
        assertEquals(R.id.notificationFragment, activity.nav().currentDestination?.id)
    }
}

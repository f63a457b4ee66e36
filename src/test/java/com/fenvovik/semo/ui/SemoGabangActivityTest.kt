/*
 * Launches SemoGabangActivity the way a host app would, with a member number and optionally a push
 * landing URL, against one BackendServer shared by the whole class. Tests wait with
 * SemoScreen.settle until the navigation destination or the screen text shows the expected state,
 * then assert. Server data lasts across tests, so a member joined by prepare in one test is
 * already known to the next; prepare then returns early.
 */
package com.fenvovik.semo.ui

import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.ui.screen.main.BottomBarEnum
import com.fenvovik.semo.ui.screen.payment.Checkout
import mok.android.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SemoGabangActivityTest {

    companion object {
        /**
         * Started once on port 0, which picks a free port, and shared by every test in the class.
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
     * Null until the nav host has set its graph. Reads the current back stack entry so both the
     * destination id and its arguments are available.
     */
    private fun SemoGabangActivity.destination() = (supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController.currentBackStackEntry

    /**
     * settle gives up silently after its timeout, so check has to assert the state itself.
     */
    private fun startOnMain(landingUrl: String?, check: (SemoGabangActivity) -> Unit) {
        SemoScreen.prepare(server, "2000000001", "첫걸음")
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent("2000000001", landingUrl)).use { scenario ->
            var activity: SemoGabangActivity? = null
            // onActivity runs on the main thread before returning, so activity is set when settle
            // starts polling.
            scenario.onActivity { activity = it }
            SemoScreen.settle {
                activity!!.destination()?.destination?.id == R.id.mainScreenFragment &&
                    SemoScreen.screenText(activity!!).any { it.endsWith("님, 반가워요") }
            }
            check(activity!!)
        }
    }

    @Test
    fun signsInWithTheMemberNumberAndReachesMain() = startOnMain(null) { activity ->
        assertEquals(R.id.mainScreenFragment, activity.destination()?.destination?.id)
        assertTrue(SemoScreen.screenText(activity).toString(), "첫걸음님, 반가워요" in SemoScreen.screenText(activity))
        assertTrue(PreferenceUtil(activity).getAccessToken().isNotEmpty())
    }

    @Test
    fun aNewMemberJoinsThroughOnboardingAndATakenNicknameIsRefused() {
        SemoScreen.pointAt(server)
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent("2000000002")).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            SemoScreen.onboard(activity!!, "세모맘") // the seeded member's nickname
            assertTrue(Checkout.await(activity!!, "이미 사용하고 있는 닉네임이에요"))
            // A refused nickname keeps the app on the input screen.
            assertEquals(R.id.inputInfoFragment, activity!!.destination()?.destination?.id)
            SemoScreen.type(activity!!, "새싹맘")
            Checkout.tap(activity!!, "완료")
            assertTrue(Checkout.await(activity!!, "새싹맘님, 반가워요"))
            assertEquals(R.id.mainScreenFragment, activity!!.destination()?.destination?.id)
        }
    }

    @Test
    fun pushLandingUrlOpensItsDestination() = startOnMain("/main?bottomBar=MY") { activity ->
        SemoScreen.settle { activity.destination()?.arguments?.get("bottomBar") == BottomBarEnum.MY }
        assertEquals(BottomBarEnum.MY, activity.destination()?.arguments?.get("bottomBar"))
    }

    @Test
    fun backOnATopLevelScreenAsksToExit() = startOnMain(null) { activity ->
        activity.onBackPressedDispatcher.onBackPressed()
        SemoScreen.settle { "세모가방을 종료하시겠어요?" in SemoScreen.screenText(activity) }
        assertTrue(SemoScreen.screenText(activity).toString(), "세모가방을 종료하시겠어요?" in SemoScreen.screenText(activity))
    }

    @Test
    fun aRotationKeepsTheMemberSignedIn() {
        SemoScreen.prepare(server, "2000000001", "첫걸음")
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent("2000000001")).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            SemoScreen.settle { activity!!.destination()?.destination?.id == R.id.mainScreenFragment }
            // recreate() replaces the activity instance, so the reference is captured again before
            // checking.
            scenario.recreate()
            scenario.onActivity { activity = it }
            assertTrue(PreferenceUtil(activity!!).getAccessToken().isNotEmpty())
        }
    }
}

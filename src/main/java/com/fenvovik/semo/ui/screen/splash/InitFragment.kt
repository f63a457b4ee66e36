/*
 * Shows the onboarding screen as Compose content inside the fragment and routes the user on from
 * it. A coroutine turns the background pager every PAGE_MILLIS, and the page index drives both the
 * image and the lit dot. The start button takes the member number from the activity view model and
 * calls sign-in on LoginViewModel. Depending on the answer, it either moves to the main screen,
 * calls join and then moves to the info screen, or shows a toast. Every navigation first checks
 * that the fragment is attached and still on initFragment, so late callbacks or repeated taps do
 * not navigate twice.
 */
package com.fenvovik.semo.ui.screen.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.navOptions
import base.BaseFragment
import com.fenvovik.semo.common.SemoToFenvovikEventBus
import com.fenvovik.semo.common.SemoToFenvovikType
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import com.fenvovik.semo.ui.screen.main.BottomBarEnum
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextDark
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import modifier.roundBorder
import mok.android.R
import org.greenrobot.eventbus.EventBus
import typography.bodyTextSize
import typography.captionTextSize
import typography.titleTextSize

/**
 * Onboarding ("initial"): four background pages that turn by themselves, their indicator, the
 * title, the start button with the coupon hint, and a button to look around.
 */
@AndroidEntryPoint(BaseFragment::class)
class InitFragment : Hilt_InitFragment() {

    /**
     * Fragment-scoped view model that supplies login, join and preferenceUtil to the methods
     * below.
     */
    val viewModel: LoginViewModel by viewModels()

    companion object {
        private const val START_INDEX = 0
        // Pause between automatic page turns, in milliseconds.
        const val PAGE_MILLIS = 3000L
        /** Sign-in's answer for a member number that has not joined. */
        private const val NOT_JOINED = 404100
        // The size of this list sets both the modulo used for pages and the number of dots, so
        // adding a drawable adds a page and a dot with no other change.
        private val backgrounds = listOf(
            R.drawable.onboarding_bg1,
            R.drawable.onboarding_bg2,
            R.drawable.onboarding_bg3,
            R.drawable.onboarding_bg4,
        )
    }

    override fun getRouteName(): String = "initial"

    override fun initContent() {
        binding.composeView.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which also
            // cancels the LaunchedEffect loop below.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { OnboardingScreen() }
        }
    }

    @Composable
    fun OnboardingScreen() {
        // The pager runs on without end; the page shown (and the dot lit) is the page modulo four.
        val pagerState = rememberPagerState(START_INDEX) { Int.MAX_VALUE }
        // Keyed on pagerState, so the loop starts once and lives as long as that state stays in
        // the composition.
        LaunchedEffect(pagerState) {
            while (true) {
                delay(PAGE_MILLIS)
                // An interrupted animation throws CancellationException; it is swallowed so the
                // loop keeps going, and ensureActive rethrows only when the effect's own scope is
                // cancelled, so leaving the composition still ends the loop.
                try {
                    // From page 5 this scrolls to page 6, which shows backgrounds[2] because 6 % 4
                    // = 2.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                } catch (e: CancellationException) {
                    ensureActive()
                }
            }
        }
        Box(Modifier.fillMaxSize()) {
            // Page 7 draws backgrounds[3], since 7 % 4 = 3.
            HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
                Image(
                    painterResource(backgrounds[page % backgrounds.size]),
                    null,
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                "세모가방",
                Modifier.align(Alignment.TopCenter).padding(top = 14.dp),
                color = TextBlack,
                fontSize = titleTextSize(),
                fontWeight = FontWeight.Bold,
            )
            Column(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // On page 5 the selected index is 5 % 4 = 1, so the second dot is lit.
                Indicator(backgrounds.size, pagerState.currentPage % backgrounds.size)
                Text(
                    "아이 정보를 입력하면 쿠폰 지급!",
                    Modifier.padding(top = 30.dp),
                    color = TextDark,
                    fontSize = captionTextSize(),
                )
                TextButton(
                    onClick = { start() },
                    modifier = Modifier
                        .padding(start = 56.dp, top = 8.dp, end = 56.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .roundBorder(1.dp, Primary, 80.dp, Primary),
                ) {
                    Text("시작하기", color = Color.White, fontSize = bodyTextSize(), fontWeight = FontWeight.Bold)
                }
                TextButton(onClick = { lookAround() }) {
                    Text("먼저 둘러볼게요", color = TextDark, fontSize = bodyTextSize())
                }
            }
        }
    }

    @Composable
    private fun Indicator(count: Int, selected: Int) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Only the dot whose index equals selected gets Primary; a selected value outside 0
            // until count lights none.
            repeat(count) { index ->
                Box(
                    Modifier.size(8.dp).background(if (index == selected) Primary else Color.White, CircleShape),
                )
            }
        }
    }

    /**
     * The host app's member signs in and goes on to the main screen; one the backend does not know
     * yet (404100) joins and goes on to the onboarding-info screen. A guest is sent to the host app
     * to sign in first.
     */
    private fun start() {
        // An empty member number marks a guest.
        val mmbrNum = activityViewModel.fenvovikMmbrNum
        if (mmbrNum.isEmpty()) {
            // After posting, nothing is navigated here and the screen stays as it is.
            EventBus.getDefault().post(SemoToFenvovikEventBus(SemoToFenvovikType.ONBOARDING_LOGIN))
            return
        }
        viewModel.login(mmbrNum) { result ->
            if (result is NetworkResult.Success) {
                // The logged-in flag is set first, and moving to the MY tab waits for the member
                // data refresh to call back.
                activityViewModel.isLoggedInState.value = true
                activityViewModel.refreshMemberData { toMain(BottomBarEnum.MY) }
            } else if (result.code == NOT_JOINED) {
                viewModel.join(mmbrNum) { joined ->
                    if (joined is NetworkResult.Success) {
                        activityViewModel.isLoggedInState.value = true
                        // The join callback can arrive after the fragment has been removed or has
                        // already navigated away, and this check skips navigation in those cases.
                        if (isAdded && navController.currentDestination?.id == R.id.initFragment) {
                            // Popping up to initFragment inclusive takes onboarding off the back
                            // stack, so pressing back from the info screen does not return here.
                            navController.navigate(R.id.inputInfoFragment, null, navOptions { popUpTo(R.id.initFragment) { inclusive = true } })
                        }
                    } else {
                        showError(joined)
                    }
                }
            } else {
                showError(result)
            }
        }
    }

    private fun showError(result: NetworkResult<*>) {
        // requireContext throws when the fragment is not attached, hence the isAdded check.
        if (isAdded) AlertDialogUtil.showToastMessage(requireContext(), result.code, result.message, false, navController)
    }

    private fun lookAround() = toMain(BottomBarEnum.HOME)

    private fun toMain(tab: BottomBarEnum) {
        // The same guard as in the join path means a second tap after navigation has started does
        // nothing.
        if (!isAdded || navController.currentDestination?.id != R.id.initFragment) return
        // The first-open flag is cleared only when this navigation goes ahead; the join path to
        // the info screen does not clear it.
        viewModel.preferenceUtil.setBoolean("first_app_open", false)
        // The chosen tab travels to the main screen in the bundle under the key "bottomBar".
        navController.navigate(
            R.id.mainScreenFragment,
            androidx.core.os.bundleOf("bottomBar" to tab),
            navOptions { popUpTo(R.id.initFragment) { inclusive = true } },
        )
    }
}

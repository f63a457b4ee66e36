/*
 * Draws a fixed splash, waits SPLASH_MILLIS and then picks the next screen. Without a member
 * number it goes by viewModel.firstAppOpen. With one, it logs in; on success it marks the activity
 * signed in, refreshes member data and onboards when initialSignupYn is "Y". A failed login falls
 * back to firstAppOpen. goOn navigates only while splash is current and removes splash from the
 * back stack.
 */
package com.fenvovik.semo.ui.screen.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navOptions
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mok.android.R

/**
 * The graph's start (route "splash", argument `deepLink`). Shows the splash, signs in the member
 * number the host app handed over, then goes on to onboarding ("initial") when the member still
 * has to set up (or a guest opens the app the first time), else to the main screen, handing the
 * deep link on.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Both view models are scoped to this fragment.
     */
    private val viewModel: SplashViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()

    override fun getRouteName(): String = "splash"

    override fun initContent() {
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(Modifier.fillMaxSize().background(Color(0xFFFFD84D)), contentAlignment = Alignment.Center) {
                    Text("세모가방", fontSize = 32.sp, fontWeight = FontWeight.Bold, color = Color(0xFF222222))
                }
            }
        }
        // Tied to the view's lifecycle, so destroying the view during the delay cancels the
        // coroutine and no navigation happens.
        viewLifecycleOwner.lifecycleScope.launch {
            // The login starts only after the delay, so the splash shows for at least 1500 ms.
            delay(SPLASH_MILLIS)
            val mmbrNum = activityViewModel.fenvovikMmbrNum
            // An empty number is treated as a guest.
            if (mmbrNum.isEmpty()) {
                goOn(viewModel.firstAppOpen.value)
            } else {
                loginViewModel.login(mmbrNum) { result ->
                    if (result is NetworkResult.Success) {
                        // Set before the refresh, so the refresh already sees a signed-in member.
                        activityViewModel.isLoggedInState.value = true
                        // If result.data is null, the comparison is false and the member goes to
                        // the main screen.
                        activityViewModel.refreshMemberData { goOn(result.data?.initialSignupYn == "Y") }
                    } else {
                        goOn(viewModel.firstAppOpen.value)
                    }
                }
            }
        }
    }

    private fun goOn(onboarding: Boolean) {
        // Callbacks can arrive after the fragment is detached or after it has already left splash.
        // Either case returns without navigating.
        if (!isAdded || navController.currentDestination?.id != R.id.splash) return
        // Popping splash inclusively means back from the next screen exits instead of showing the
        // splash again.
        val leaveSplash = navOptions { popUpTo(R.id.splash) { inclusive = true } }
        if (onboarding) {
            navController.navigate(R.id.initFragment, null, leaveSplash)
        } else {
            // A missing argument becomes "". Only the main screen receives the link; onboarding
            // gets no arguments.
            val deepLink = arguments?.getString("deepLink") ?: ""
            navController.navigate(R.id.mainScreenFragment, bundleOf("deepLink" to deepLink), leaveSplash)
        }
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}

/*
 * Main screen fragment that takes AddChildInfo events from the default EventBus between onCreate
 * and onDestroy and, on each renderContent, applies its navigation arguments before setting
 * MainContent into the compose view. The arguments are applied once: the initial bottom bar, a
 * deep link not yet handled, and a one-time coupon alert. The flags that guard this
 * (selectedBottomBar, lastDeepLink, isChildAlertShown) live in MainViewModel, so a repeated render
 * does not apply them again. Composables reach the view model through getMainViewModel.
 */
package com.fenvovik.semo.ui.screen.main

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.AddChildInfo
import com.fenvovik.semo.common.AddChildType
import com.fenvovik.semo.model.MemberInfoModel
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import com.fenvovik.semo.utils.AppUtil
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogUtil
import logging.Logger
import mainscreen.BaseMainFragment
import mainscreen.MainNavArgs
import mok.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint(BaseMainFragment::class)
class MainScreenFragment : Hilt_MainScreenFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * The property's getter would have the same JVM signature as getMainViewModel(), so it is
     * renamed to avoid the clash.
     */
    @get:JvmName("mainViewModelDelegate")
    private val mainViewModel: MainViewModel by viewModels()

    val navArgs: MainNavArgs by navArgs()

    val loginViewModel: LoginViewModel by viewModels()

    fun getMainViewModel(): MainViewModel {
        return mainViewModel
    }

    /**
     * 이벤트 수신
     */
    @Subscribe
    fun AddChild(childInfo: AddChildInfo) {
        Logger.e("AddChild")
        // When the activity view model accepts the event, the stack is popped up to and including
        // myChildEnrollFragment, then the child is added, with true meaning the save type was
        // EDIT.
        if (activityViewModel.canHandleAddChild()) {
            navController.popBackStack(R.id.myChildEnrollFragment, true)
            activityViewModel.addChild(childInfo.isSaveType == AddChildType.EDIT)
        }
    }

    /**
     * 이벤트를 수신하기 위해 등록.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy ties the subscription to the
        // fragment instance rather than its view, so events still arrive while the view is
        // destroyed on the back stack.
        EventBus.getDefault().register(this)
    }

    /**
     * 이벤트 등록 해지.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getCurrentRoute(): String {
        // BOOK maps to the nested route "book/recommend"; every other tab maps to its enum name,
        // for example HOME gives "HOME".
        return if (activityViewModel.bottomBarStateflow.value == BottomBarEnum.BOOK) {
            "book/recommend"
        } else activityViewModel.bottomBarStateflow.value.name
    }

    override fun renderContent() {

        // Null only before the first render, so later renders keep the tab the user picked.
        if (mainViewModel.selectedBottomBar.value == null) {
            mainViewModel.selectBottomBar(navArgs.bottomBar)
        }

        // Comparing with lastDeepLink stops the same link from being handled again when the screen
        // is rendered again.
        if (navArgs.deepLink.isNotEmpty() && navArgs.deepLink != mainViewModel.lastDeepLink.value) {
            AppUtil.handleDeepLink(navArgs.deepLink.toUri(), navController)
            mainViewModel.lastDeepLink.value = navArgs.deepLink
        }
        // The alert is shown only if the member already has children, but the flag is set either
        // way, so the check runs once per view model.
        if (navArgs.showPushpopup && !mainViewModel.isChildAlertShown.value) {
            // 추가한 자녀가 있으면 Alert
            val memberInfo: MemberInfoModel? = activityViewModel.memberInfoState.value
            if (memberInfo != null && memberInfo.childrenList.size > 0) {
                val dialogContext = requireContext()
                AlertDialogUtil.showAlert(dialogContext, "쿠폰이 발급되었어요. 마이-나의 쿠폰에서 확인하세요.")
            }
            mainViewModel.isChildAlertShown.value = true
        }
        binding.composeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                MainContent(this@MainScreenFragment)
            }
        }
    }
}

@Composable
fun MainContent(fragment: MainScreenFragment) {
    // remember keeps the same state object across recompositions; reading its value in children is
    // what triggers updates.
    val uiState = remember { fragment.getMainViewModel().selectedBottomBar }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Unspecified),
        bottomBar = {
            MainBottomBar(fragment)
        },
    ) {
        MainScreenContent(fragment, uiState, it)
    }
}

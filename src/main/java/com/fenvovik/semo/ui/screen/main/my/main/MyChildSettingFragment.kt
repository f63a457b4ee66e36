package com.fenvovik.semo.ui.screen.main.my.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.fenvovik.semo.common.AddChildInfo
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class MyChildSettingFragment : BaseComposeFragment() {
    private val viewModel: MyChildViewModel by viewModels()

    /**
     * Kept equal to the screenRoute passed to BaseScreen below.
     */
    override fun getScreenRoute() = "my/child"

    override fun setupScreen() {
        // Started before setContent so the request is under way before the first composition. It
        // runs again whenever the screen is set up.
        viewModel.loadChildren()
        binding.composeView.setContent {
            ChildSetting()
        }
    }

    @Composable
    fun ChildSetting() {
        val childList = remember {
            viewModel.children
        }

        BaseScreen(
            viewModel = getActivityViewModel(),
            navController = getNavController(),
            context = requireContext(),
            activity = getBaseActivity(),
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
            screenRoute = "my/child",
        ) {
            ChildSettingList(
                childList = childList,
                navController = getNavController(),
            )
        }
    }

    // Reloads the child list when a child has been added elsewhere
    @Subscribe
    fun AddChild(childInfo: AddChildInfo) {
        // Every event triggers a full reload. The event's childInfo is not read.
        viewModel.loadChildren()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}

/*
 * Shows the current user's list of children. setupScreen asks the view model to load the children
 * and then hands its children collection to ChildSettingList inside BaseScreen. The fragment
 * registers on the default EventBus in onCreate and unregisters in onDestroy. While it is
 * registered, each posted AddChildInfo triggers another load, so the list can refresh without
 * reopening the screen.
 */
package com.fenvovik.semo.ui.screen.main.my.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import android.os.Bundle
import com.fenvovik.semo.common.AddChildInfo
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint(BaseComposeFragment::class)
class MyChildSettingFragment : Hilt_MyChildSettingFragment() {
    private val viewModel: MyChildViewModel by viewModels()

    override val screenRoute get() = "my/child"

    override fun setupScreen() {
        viewModel.loadChildren()
        binding.composeView.setContent {
            ChildSetting()
        }
    }

    @Composable
    fun ChildSetting() {
        // remember keeps the reference taken at first composition. Later reloads reach the UI only
        // through changes to that same object.
        val childList = remember {
            viewModel.children
        }

        BaseScreen(
            viewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            activity = baseActivity(),
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
            screenRoute = "my/child",
        ) {
            ChildSettingList(
                childList = childList,
                navController = navController,
            )
        }
    }

    // Reloads the child list when a child has been added elsewhere
    @Subscribe
    fun AddChild(childInfo: AddChildInfo) {
        // The event payload is not read. Any AddChildInfo post simply causes a full reload.
        viewModel.loadChildren()
    }

    /** Registered while the fragment exists, so an AddChild posted from the enrol screen reaches it. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so the bus stops delivering AddChild to a
        // fragment that has been destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}

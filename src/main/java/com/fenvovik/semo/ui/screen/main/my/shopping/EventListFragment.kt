/*
 * Shows the list of events. initView asks the fragment-scoped view model to load the list and then
 * hosts Compose. EventListScreen wraps EventListContent in BaseScreen and hands it the view
 * model's eventList together with the navController for moving to other screens.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import common.BaseScreen

import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * 이벤트 목록 화면.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class EventListFragment : Hilt_EventListFragment() {

    override fun screenName() = "my/event"

    private val viewModel: MyShoppingCommonViewModel by viewModels()

    override fun initView() {
        val fragBinding = binding()
        viewModel.loadEventList()

        fragBinding.composeView.run {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EventListScreen()
            }
        }
    }

    /** 이벤트 목록 compose function. */
    @Composable
    private fun EventListScreen() {
        // remember keeps the eventList reference from the first composition, so the content sees
        // loaded items only through changes to that same object.
        val eventList = remember { viewModel.eventList }

        BaseScreen(
            activityViewModel(),
            navController(),
            requireContext(),
            baseActivity(),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            screenName = "my/event"
        ) {
            EventListContent(events = eventList, navController = navController())
        }
    }
}

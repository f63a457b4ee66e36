/*
 * Shows a completion screen whose variant comes from the navigation argument completeScreen. That
 * one value picks both the screen path and which of the two companion composables renders. Both
 * composables wrap the same TotalCompleteContent in a full-size BaseScreen with the fragment's
 * screen path, and only the purchase variant centers it. Back press leaves through
 * popMainBackStack instead of the default pop.
 */
package com.fenvovik.semo.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.CompleteScreen
import com.fenvovik.semo.common.popMainBackStack
import dagger.hilt.android.AndroidEntryPoint
import scaffold.BaseScreen
import totalcomplete.BaseFragment
import totalcomplete.TotalCompleteFragmentArgs

@AndroidEntryPoint(BaseFragment::class)
class TotalCompleteFragment : Hilt_TotalCompleteFragment() {

    val args by navArgs<TotalCompleteFragmentArgs>()

    /**
     * The when is an expression, so it must cover every CompleteScreen case. For example,
     * GOODSBUY_COMPLETE with id 42 gives "/class/detail/payapproval?id=42".
     */
    override fun screenPath() =
        when (args.completeScreen) {
            CompleteScreen.GOODSBUY_COMPLETE -> "/class/detail/payapproval?id=${args.id}"
            CompleteScreen.CANCEL_COMPLETE -> "/class/cancel/complete"
        }

    override fun initView() {
        binding().composeView.apply {
            // Tying disposal to the view tree's lifecycle releases the composition when the
            // fragment's view is destroyed, even if the fragment itself lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                when (args.completeScreen) {
                    // The fragment is passed in so the companion composables can reach its view
                    // model, nav controller, context and activity.
                    CompleteScreen.GOODSBUY_COMPLETE -> renderContent(this@TotalCompleteFragment)
                    CompleteScreen.CANCEL_COMPLETE -> renderSimpleContent(this@TotalCompleteFragment)
                }
            }
        }
    }

    override fun onBackPressed() {
        navController().popMainBackStack()
    }

    companion object {
        // Screen with explicit arrangement and alignment
        @Composable
        fun renderContent(composable: TotalCompleteFragment) {
            BaseScreen(
                composable.activityViewModel(),
                composable.navController(),
                composable.requireContext(),
                composable.baseActivity(),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                screenPath = composable.screenPath()
            ) {
                // Both variants render the same content and differ only in layout arrangement.
                composable.TotalCompleteContent()
            }
        }

        // Screen with the default arrangement and alignment
        @Composable
        fun renderSimpleContent(composable: TotalCompleteFragment) {
            BaseScreen(
                composable.activityViewModel(),
                composable.navController(),
                composable.requireContext(),
                composable.baseActivity(),
                modifier = Modifier.fillMaxSize(),
                screenPath = composable.screenPath()
            ) {
                composable.TotalCompleteContent()
            }
        }
    }
}

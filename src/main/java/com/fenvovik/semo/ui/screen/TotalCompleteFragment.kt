package com.fenvovik.semo.ui.screen

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.CompleteScreen
import com.fenvovik.semo.common.popMainBackStack
import dagger.hilt.android.AndroidEntryPoint
import n.f_2
import ql.k_2
import scaffold.BaseScreen
import totalcomplete.BaseFragment
import totalcomplete.TotalCompleteFragmentArgs
import u0.j_2
import x.i_2

@AndroidEntryPoint
class TotalCompleteFragment : BaseFragment() {

    val args by navArgs<TotalCompleteFragmentArgs>()

    /**
     * The path depends on the completion kind, and only the purchase path carries args.id. This
     * `when` is used as a value, so it must cover every CompleteScreen.
     */
    override fun screenPath() =
        when (args.completeScreen) {
            CompleteScreen.GOODSBUY_COMPLETE -> "/class/detail/payapproval?id=${args.id}"
            CompleteScreen.CANCEL_COMPLETE -> "/class/cancel/complete"
        }

    override fun initView() {
        binding().composeView.apply {
            // Only purchase completion passes explicit arrangement and alignment; cancellation
            // uses the BaseScreen defaults.
            setViewCompositionStrategy(k_2.g)
            setContent {
                when (args.completeScreen) {
                    CompleteScreen.GOODSBUY_COMPLETE -> renderContent(this@TotalCompleteFragment)
                    CompleteScreen.CANCEL_COMPLETE -> renderSimpleContent(this@TotalCompleteFragment)
                }
            }
        }
    }

    /**
     * Back goes through popMainBackStack instead of the default one-step pop.
     */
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
                modifier = c_2.d(j_2.c),
                verticalArrangement = i_2.e,
                horizontalAlignment = f_2.z,
                screenPath = composable.screenPath()
            ) {
                // Both variants render the same content and differ only in layout parameters.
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
                modifier = c_2.d(j_2.c),
                screenPath = composable.screenPath()
            ) {
                composable.TotalCompleteContent()
            }
        }
    }
}

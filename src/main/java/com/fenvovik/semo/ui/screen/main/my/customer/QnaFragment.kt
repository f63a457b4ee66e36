/*
 * Shows the list of customer questions. QnaFragmentScreen remembers the view model's list state
 * and hands it to QnaScreenContent. A collector on qnaListResult opens a progress bar while
 * loading, closes it on success or error, and shows a toast on error.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogUtil
import screen.QResourceScreen

@AndroidEntryPoint(BaseComposeFragment::class)
class QnaFragment : Hilt_QnaFragment() {

    private val viewModel by viewModels<QnaViewModel>()

    override fun getRoute(): String {
        return "my/QUESTION"
    }

    override fun setupView() {
        with(requireBinding()) {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                QnaFragmentScreen()
            }
        }
    }

    @Composable
    private fun QnaFragmentScreen() {
        // Remembering keeps the same state object across recompositions, so QnaScreenContent
        // always receives one stable reference.
        val questionListState = remember { viewModel.qnaList }

        viewModel.qnaListResult.collectAsState()
            .also {
                // Re-evaluated on each recomposition, so an unchanged Loading result can call
                // showProgressLoadingBar again.
                when (val result = it.value) {
                    is NetworkResult.Success -> {
                        AlertDialogUtil.closeProgressLoadingBar()
                    }

                    is NetworkResult.Error -> {
                        AlertDialogUtil.closeProgressLoadingBar()
                        // isFinish is true here, while both of the enroll screen's error handlers
                        // pass false.
                        AlertDialogUtil.showToastMessage(
                            context = requireContext(),
                            errorCode = result.code,
                            message = result.message,
                            isFinish = true,
                            navController = navController
                        )
                    }

                    is NetworkResult.Loading -> {
                        AlertDialogUtil.showProgressLoadingBar(
                            context = requireContext(),
                            cancelable = true
                        )
                    }

                    else -> {}
                }
            }

        // The route passed here is the same string that getRoute returns.
        QResourceScreen(
            context = requireContext(),
            activity = baseActivity(),
            viewModel = activityViewModel,
            navController = navController,
            route = "my/QUESTION",
            mainModifier = Modifier.fillMaxSize()
        ) {
            QnaScreenContent(
                viewModel = viewModel,
                questionListState = questionListState
            )
        }
    }

    companion object Render {
        @Suppress("UNUSED")
        const val INITIAL_VALUE = 0
    }
}

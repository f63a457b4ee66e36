/*
 * Shows the detail of one customer question. setupView asks QnaViewModel for the detail when the
 * navigation argument holds a positive id, then mounts a Compose tree whose content reads the view
 * model's detail state. Later updates to that state recompose the content.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.model.QuestionDetail
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import screen.QResourceScreen

@AndroidEntryPoint(BaseComposeFragment::class)
class QnaDetailFragment : Hilt_QnaDetailFragment() {

    private val viewModel by viewModels<QnaViewModel>()
    private val args by navArgs<QnaDetailFragmentArgs>()

    override fun getRoute(): String {
        return "my/QUESTION/detail"
    }

    override fun setupView() {
        // An id of 0 or below skips the fetch, and the screen then shows the view model's initial
        // detail value.
        if (args.questionId > INITIAL_VALUE) {
            viewModel.fetchQnaDetail(args.questionId)
        }

        with(requireBinding()) {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                QnaDetailScreen()
            }
        }
    }

    @Composable
    private fun QnaDetailScreen() {
        // The state object itself is remembered, not its value, so reading it through detailOf
        // inside the content lambda subscribes the content to later detail updates.
        val detailState = remember { viewModel.questionDetail }

        QResourceScreen(
            context = requireContext(),
            activity = baseActivity(),
            viewModel = activityViewModel,
            navController = navController,
            route = "my/QUESTION/detail",
            mainModifier = Modifier.fillMaxSize().background(Color.White)
        ) {
            QnaDetailScreenContent(questionDetail = detailOf(detailState), questionId = args.questionId)
        }
    }

    companion object Render {
        @Suppress("UNUSED")
        const val INITIAL_VALUE = 0

        /**
         * Reads the value at call time, inside the composable lambda, which is what ties
         * recomposition to changes of the detail.
         */
        private fun detailOf(detailState: MutableState<QuestionDetail>): QuestionDetail = detailState.value
    }
}

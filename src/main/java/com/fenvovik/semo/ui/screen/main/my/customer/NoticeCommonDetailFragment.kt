/*
 * Shows the detail of one notice or one FAQ, choosing the content from the type name in the
 * navigation arguments. Both paths collect a result flow from MyCustomerViewModel, show an alert
 * once for each distinct error object, and wrap the content in BaseScreen with the matching
 * tracking path. The notice path reads viewModel.noticeDetail directly. The FAQ path copies each
 * Success payload into local Compose state.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.fenvovik.semo.model.FaqInfo
import com.fenvovik.semo.network.NetworkResult

import dagger.hilt.android.AndroidEntryPoint

import dialog.AlertDialogUtil

import com.fenvovik.semo.ui.base.BaseComposeFragment
import fg.NoticeCommonDetailFragmentArgs


import androidx.compose.ui.graphics.Color

import z4.BaseScreen

@AndroidEntryPoint(BaseComposeFragment::class)
class NoticeCommonDetailFragment : Hilt_NoticeCommonDetailFragment() {

    /**
     * Maps the type name to an analytics path; any name other than "notice" or "faq" yields an
     * empty string.
     */
    override fun getTrackingPath(): String {
        return when (typeViewModel.type.name) {
            "notice" -> "my/NOTICE/detail"
            "faq" -> "my/FAQ/detail"
            else -> ""
        }
    }

    /**
     * viewModels() scopes this instance to this fragment, so it is not the instance the list
     * fragment holds.
     */
    private val viewModel : MyCustomerViewModel by viewModels()

    // The error result an alert was last shown for; kept across view recreation.
    private var lastShownError: Any? = null

    override fun initComposeView() {
        binding().composeView.apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than when the ComposeView is detached.
            setViewCompositionStrategy(androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Only "notice" and "faq" render anything; any other type leaves the ComposeView
                // empty.
                when (typeViewModel.type.name) {
                    "notice" -> renderNoticeContent()
                    "faq" -> renderFaqContent()
                    else -> ""
                }
            }
        }
    }

    @Composable
    private fun renderNoticeContent(){
        val noticeItem = remember { viewModel.noticeDetail }

        // collectAsState recomposes this function each time the flow emits a new result.
        val resource = viewModel.noticeDetailResult.collectAsState().value

        when (resource) {
            is NetworkResult.Error -> LaunchedEffect(resource) {
                // This is an identity check, so the same error object seen again after
                // recomposition or view recreation stays silent, while a newly emitted error shows
                // its alert even if it is equal.
                if (resource !== lastShownError) {
                    lastShownError = resource
                AlertDialogUtil.showAlert(
                    context = requireContext(),
                    strMessage = resource.message,
                    strCancel = "",
                    strNeedCheckMsg = "",
                    strOK = "확인",
                    onOKClick = {

                    }
                )
                }
            }
            else -> {}
        }

        BaseScreen(
            activityViewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            hostActivity = getHostActivity(),
            modifier = Modifier.fillMaxSize().background(Color.White),
            trackingPath = getTrackingPath(),
            contentsView = {
                NoticeCommonDetailScreen(noticeItem = viewModel.noticeDetail.value)
            })
    }


    @Composable
    private fun  renderFaqContent() {
        // Starts as null, so FaqDetailScreen receives null until a Success arrives.
        val faqInfo = remember { mutableStateOf<FaqInfo?>(null) }
        val resource = viewModel.faqDetailResult.collectAsState().value

        when (resource) {
            is NetworkResult.Success -> {
                // This is written during composition on every pass while the result is Success; a
                // later Error or Loading does not clear it, so the last loaded FAQ stays on
                // screen.
                faqInfo.value = resource.data
            }
            is NetworkResult.Error -> LaunchedEffect(resource) {
                if (resource !== lastShownError) {
                    lastShownError = resource
                AlertDialogUtil.showAlert(
                    context = requireContext(),
                    strMessage = resource.message,
                    strCancel = "",
                    strNeedCheckMsg = "",
                    strOK = "확인",
                    onOKClick = {

                    }
                )
                }
            }
            else -> {}
        }

        BaseScreen(
            activityViewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            hostActivity = getHostActivity(),
            modifier = Modifier.fillMaxSize(),
            trackingPath = getTrackingPath(),
            contentsView = {
                FaqDetailScreen(faqInfo = faqInfo.value)
            })
    }


    /**
     * The arguments are read lazily on first access, which happens in getTrackingPath or
     * initComposeView, both after the fragment has its arguments.
     */
    private val typeViewModel : NoticeCommonDetailFragmentArgs by navArgs()
}

/*
 * Lets the user cancel an order. It loads the cancel reasons for the order number from the
 * navigation arguments, shows them through CancelScreen, and sends the chosen reason on submit.
 * initContent starts the reason request before setting the compose content. Two LaunchedEffects,
 * keyed on the view model's cancelReason and cancelResult states, turn each new NetworkResult into
 * progress changes, alerts, list updates or navigation. The selected reason and the free-text
 * reason live in composable state and change only through CancelAction callbacks.
 */
package com.fenvovik.semo.ui.screen.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.CompleteScreen
import com.fenvovik.semo.model.CancelReasonModel
import com.fenvovik.semo.model.CancelReasonModel.ClaimReasonTypeInfo
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import mok.android.R
import totalcomplete.TotalCompleteFragmentArgs

@AndroidEntryPoint(BaseComposeFragment::class)
class PayPurchaseCancelFragment : Hilt_PayPurchaseCancelFragment() {

    private val viewModel: PayPurchaseViewModel by viewModels()
    override val screenRoute: String
        get() = "my/payment/detail"

    /**
     * The orderNumber from these args drives three things: the reason request, the cancel request
     * and the completion screen's arguments.
     */
    private val navArgs by navArgs<PayPurchaseCancelFragmentArgs>()

    override fun initContent() {
        // Requested from initContent rather than from composition, so recomposition never repeats
        // the request.
        viewModel.getCancelReason(navArgs.orderNumber)
        binding.composeView.setContent { CancelContent() }
    }

    @Composable
    fun CancelContent() {

        var selectedReason by remember { mutableStateOf<ClaimReasonTypeInfo?>(null) }
        var etcReason by remember { mutableStateOf("") }
        var cancelReasonModel by remember { mutableStateOf<CancelReasonModel?>(null) }
        // A SnapshotStateList, so clearing and refilling it inside the effect recomposes its
        // readers in CancelScreen without replacing the list instance passed there.
        val reasonList = remember { SnapshotStateList<ClaimReasonTypeInfo>() }
        val cancelReason = viewModel.cancelReason.collectAsState()

        // This runs once per new result. Progress show/hide and the error alert follow whatever
        // result the state holds when it changes.
        val cancelReasonResult = cancelReason.value
        LaunchedEffect(cancelReasonResult) {
        when (val result = cancelReasonResult) {
            is NetworkResult.Error -> {
                ProgressController.hide()
                val context = requireContext()
                context.showErrorAlert(result.code, result.message, true, navController)
            }

            is NetworkResult.Loading -> {
                ProgressController.show(requireContext(), false)
            }

            is NetworkResult.Success -> {
                ProgressController.hide()
                // Cleared before refilling, so a repeated Success replaces the reasons rather than
                // appending duplicates. A Success with null data leaves the list empty and
                // cancelReasonModel at its previous value.
                reasonList.clear()
                result.data?.let { data ->
                    cancelReasonModel = data
                    reasonList.addAll(data.claimReasonTypeInfo)
                }
            }

            else -> {}
        }
        }

        // A cancelled order goes to the cancel-complete screen; a refusal is shown.
        val cancelResult = viewModel.cancelResult.collectAsState().value
        LaunchedEffect(cancelResult) {
            when (cancelResult) {
                is NetworkResult.Success -> {
                    ProgressController.hide()
                    // Opens totalCompleteFragment with CANCEL_COMPLETE and the same order number,
                    // passed as a bundle built from TotalCompleteFragmentArgs.
                    navController.navigate(R.id.totalCompleteFragment, TotalCompleteFragmentArgs(CompleteScreen.CANCEL_COMPLETE, navArgs.orderNumber).toBundle())
                }
                is NetworkResult.Error -> {
                    ProgressController.hide()
                    // Uses the same alert helper as the reason-loading error, but passes false as
                    // the third argument where that one passes true.
                    requireContext().showErrorAlert(cancelResult.code, cancelResult.message, false, navController)
                }
                is NetworkResult.Loading -> ProgressController.show(requireContext(), false)
                else -> {}
            }
        }

        val baseActivityViewModel = activityViewModel
        val navController = navController()
        val context = requireContext()
        val activity = baseActivity()
        MainScreen(
            baseActivityViewModel = baseActivityViewModel,
            navController = navController,
            context = context,
            activity = activity,
            modifier = Modifier.fillMaxSize().background(color = Color.White),
            screenName = "my/payment/detail",
        ) {
            // CancelScreen receives only state and one onAction callback; every change to the
            // selection or the text comes back here as a CancelAction.
            CancelScreen(
                orderNumber = navArgs.orderNumber,
                cancelReasonModel = cancelReasonModel,
                selectedReason = selectedReason,
                etcReason = etcReason,
                reasonList = reasonList,
                onAction = { action ->
                    when (action) {
                        CancelAction.NavigationUp -> {
                            navController.navigateUp()
                        }

                        is CancelAction.OnReasonSelected -> {
                            selectedReason = action.item
                        }

                        is CancelAction.ReasonEtcChanged -> {
                            etcReason = action.reason
                        }

                        CancelAction.Submit -> {
                            // With no reason selected, an empty string is sent as the claim type
                            // code. etcReason is sent as typed, and stays empty if it was never
                            // changed.
                            viewModel.requestCancel(navArgs.orderNumber, selectedReason?.claimTypeCode ?: "", etcReason)
                        }
                    }
                },
            )
        }
    }
}

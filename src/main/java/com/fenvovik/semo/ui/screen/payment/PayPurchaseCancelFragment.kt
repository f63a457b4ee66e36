package com.fenvovik.semo.ui.screen.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.model.CancelReasonModel
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import z0.s_2

/**
 * Cancellation screen for one order. It loads the cancel reasons for navArgs.orderNumber and keeps
 * the chosen reason and free text in local state.
 */
@AndroidEntryPoint
class PayPurchaseCancelFragment : BaseFragment() {

    private val viewModel: PayPurchaseViewModel by viewModels()
    override val screenRoute: String
        get() = "my/payment/detail"

    private val navArgs by navArgs<PayPurchaseCancelFragmentArgs>()

    override fun initContent() {
        // The fetch is started before the content is set, so the first composition already
        // observes the request's state.
        viewModel.getCancelReason(navArgs.orderNumber)
        getBinding().composeView.setContent { CancelContent() }
    }

    @Composable
    fun CancelContent() {

        var selectedReason by remember { mutableStateOf<ClaimReasonTypeInfo?>(null) }
        var etcReason by remember { mutableStateOf("") }
        var cancelReasonModel by remember { mutableStateOf<CancelReasonModel?>(null) }
        val reasonList = remember { SnapshotStateList<ClaimReasonTypeInfo>() }
        val cancelReason = viewModel.cancelReason.collectAsState()

        // This runs in the composable body. Progress show/hide and the error alert follow whatever
        // result the state holds at each composition.
        when (val result = cancelReason.value) {
            is NetworkResult.Error -> {
                ProgressController.hide()
                val context = requireContext()
                context.showErrorAlert(result.code, result.message, true, getNavController())
            }

            is NetworkResult.Loading -> {
                ProgressController.show(requireContext(), false)
            }

            is NetworkResult.Success -> {
                ProgressController.hide()
                // Clearing first keeps the list equal to the latest success. A success with null
                // data leaves the list empty and cancelReasonModel unchanged.
                reasonList.clear()
                result.data?.let { data ->
                    cancelReasonModel = data
                    reasonList.addAll(data.claimReasonTypeInfo)
                }
            }

            else -> {}
        }

        val baseActivityViewModel = getActivityViewModel()
        val navController = getNavController()
        val context = requireContext()
        val activity = getBaseActivity()
        MainScreen(
            baseActivityViewModel = baseActivityViewModel,
            navController = navController,
            context = context,
            activity = activity,
            modifier = c_2.d(Modifier).background(color = s_2.d),
            screenName = "my/payment/detail",
        ) {
            CancelScreen(
                orderNumber = navArgs.orderNumber,
                cancelReasonModel = cancelReasonModel,
                selectedReason = selectedReason,
                etcReason = etcReason,
                reasonList = reasonList,
                onAction = { action ->
                    when (action) {
                        CancelAction.NavigationUp -> {
                            getNavController().m()
                        }

                        is CancelAction.OnReasonSelected -> {
                            selectedReason = action.item
                        }

                        is CancelAction.ReasonEtcChanged -> {
                            etcReason = action.reason
                        }

                        else -> {}
                    }
                },
            )
        }
    }
}

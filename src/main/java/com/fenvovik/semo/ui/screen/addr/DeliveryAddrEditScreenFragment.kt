/*
 * Runs an add-or-edit form for a delivery address and keeps every field in DeliveryAddrViewModel,
 * scoped to this fragment. initView seeds the view model from the navigation argument, or sets the
 * default flag when adding, and wires the address search result before setting Compose content. A
 * picked address travels as a fragment result, then an EventBus post, then onAddressEventBus,
 * which relies on registration in onCreate and removal in onDestroy. DeliveryAddrEditContent
 * reacts to deliveryAddrResult and routes back presses through ExitConfirmDialog, which leaves
 * silently when nothing differs from the starting values.
 */
package com.fenvovik.semo.ui.screen.addr

import addredit.BaseEditScreenFragment
import addredit.DeliveryAddrEditScreenFragmentArgs
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.AddrContentEventBus
import com.fenvovik.semo.common.AddressEventBus
import com.fenvovik.semo.network.NetworkResult
import dagger.hilt.android.AndroidEntryPoint
import mok.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import scaffold.BaseScreen
import dialog.AlertDialogUtil

@AndroidEntryPoint(BaseEditScreenFragment::class)
class DeliveryAddrEditScreenFragment : Hilt_DeliveryAddrEditScreenFragment() {
    val viewModel: DeliveryAddrViewModel by viewModels()

    val args by navArgs<DeliveryAddrEditScreenFragmentArgs>()

    override fun screenPath() = "my/addr/add"

    override fun initView() {
        // A null content means a new address is being added rather than an existing one edited.
        val content = args.deliveryAddrContent
        if (content != null) {
            content.run {
                // Fill the form from the address being edited only once
                if (viewModel.addressState.value == null) {
                    viewModel.deliveryNameState.value = deliveryName
                    viewModel.receiverNameState.value = receiverName
                    viewModel.mobileNumberState.value = mobileNumber
                    viewModel.postNumberState.value = address.postNumber
                    viewModel.roadAddressState.value = address.roadAddress
                    viewModel.roadAddressDetailState.value = address.roadAddressDetail
                    // Only the exact string "Y" counts as default; any other value unchecks the
                    // box.
                    viewModel.isDefaultState.value = defaultYn == "Y"
                    // addressState is both set here and used as the guard above, so a later
                    // initView after view recreation keeps the user's edits instead of refilling.
                    viewModel.addressState.value = address
                }
            }
        } else {
            // With addressCount 0 the first address starts marked default; with 3 it starts
            // unchecked.
            viewModel.isDefaultState.value = args.addressCount <= 0
        }

        // The search page's pick (fragment result "daumAddress") comes in as an AddressEventBus.
        setFragmentResultListener("daumAddress") { _, bundle ->
            EventBus.getDefault().post(AddressEventBus(daumAddressOf(bundle.getString("data") ?: "")))
        }

        binding().composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DeliveryAddrEditContent()
            }
        }
    }

    @Subscribe
    fun onAddressEventBus(addressEvent: AddressEventBus) {
        // A newly picked address replaces the structured one and clears the detail line, which
        // belonged to the previous address.
        viewModel.addressState.value = addressEvent.address
        viewModel.roadAddressDetailState.value = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, not just while the view exists, so events
        // still reach the view model during view recreation.
        EventBus.getDefault().register(this@DeliveryAddrEditScreenFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@DeliveryAddrEditScreenFragment)
    }

    @Composable
    fun DeliveryAddrEditContent() {
        // The view model's flag is read once per composition; after that, this state is what the
        // form changes.
        val isDefaultChecked = remember { mutableStateOf(viewModel.isDefault) }
        val showExitDialog = remember { mutableStateOf(false) }

        val editTitle = if (args.deliveryAddrContent != null) "배송지 수정" else "배송지 관리"
        // Every back press is intercepted, and ExitConfirmDialog decides whether to leave or ask.
        BackHandler { showExitDialog.value = true }
        if (showExitDialog.value) {
            ExitConfirmDialog(editTitle) { showExitDialog.value = false }
        }

        // collectAsState recomposes on each new result; states other than the three handled ones
        // do nothing.
        when (val deliveryAddrAdd = viewModel.deliveryAddrResult.collectAsState().value) {
            is NetworkResult.Success -> {
                AlertDialogUtil.hideLoading()

                val addrContent = deliveryAddrAdd.data
                if (addrContent != null) {
                    if (args.sendResultEvent)
                        // Keyed on addrContent, so recompositions with the same result post only
                        // once; the other branch pops inclusively, removing deliveryAddrEdit
                        // itself.
                        LaunchedEffect(addrContent) { EventBus.getDefault().post(AddrContentEventBus(addrContent)) }
                    else
                        navController().popBackStack(R.id.deliveryAddrEdit, true)
                }
            }
            is NetworkResult.Error -> {
                AlertDialogUtil.hideLoading()
                // Keyed on the error result, so the dialog appears once per error rather than on
                // every recomposition.
                LaunchedEffect(deliveryAddrAdd) { AlertDialogUtil.showErrorDialog(
                    requireContext(),
                    deliveryAddrAdd.code,
                    deliveryAddrAdd.message,
                    false,
                    navController()
                ) }
            }
            is NetworkResult.Loading ->
                AlertDialogUtil.showLoading(requireContext(), false)
            else -> {}
        }

        BaseScreen(
            activityViewModel(),
            navController(),
            requireContext(),
            baseActivity(),
            modifier = Modifier.fillMaxSize(),
            screenPath = "my/addr/add"
        ) {
            // isDefaultChecked is handed to the form so its checkbox and this remembered state
            // share one value.
            DeliveryAddrEditForm(this@DeliveryAddrEditScreenFragment, isDefaultChecked)
        }
    }

    // Leaves without asking when nothing was entered or changed
    @Composable
    fun ExitConfirmDialog(editTitle: String, onDismiss: () -> Unit) {
        // In edit mode, the screen leaves silently only if receiver, phone, post number, road
        // address, detail and default flag all match the original. For example, unchecking an
        // address that had defaultYn "Y" fails the check and shows the dialog.
        if (args.deliveryAddrContent != null) {
            val addrContent = args.deliveryAddrContent
            if (addrContent != null
                && addrContent.receiverName == viewModel.receiverName
                && addrContent.mobileNumber == viewModel.mobileNumber
                && addrContent.address.postNumber == viewModel.addressState.value?.postNumber
                && addrContent.address.roadAddress == viewModel.addressState.value?.roadAddress
                && addrContent.address.roadAddressDetail == viewModel.roadAddressDetailState.value
                && (addrContent.defaultYn == "Y") == viewModel.isDefault
            ) {
                navController().popBackStack(R.id.deliveryAddrEdit, true)
                return
            }
        } else if (viewModel.receiverName.isEmpty()
            && viewModel.mobileNumber.isEmpty()
            && viewModel.roadAddressDetailState.value.isEmpty()
            && viewModel.addressState.value == null
        ) {
            navController().popBackStack(R.id.deliveryAddrEdit, true)
            return
        }

        // The positive action only clears showExitDialog and stays on the form; the negative
        // action pops the screen and drops the input.
        AlertDialogUtil.showAlertDialog(
            requireContext(),
            contents = editTitle.plus("을 그만하시겠어요?"),
            subContents = "입력하신 배송지 정보가\n저장되지 않았어요",
            positiveText = getString(R.string.str_common_stop),
            positive = { onDismiss() },
            negative = { navController().popBackStack(R.id.deliveryAddrEdit, true) }
        )
    }
}

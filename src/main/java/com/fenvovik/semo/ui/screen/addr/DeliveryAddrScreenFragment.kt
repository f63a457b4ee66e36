/*
 * Shows the member's saved delivery addresses as cards and lets the user pick, edit, delete or add
 * one; when opened from checkout, it hands the picked address back. Setup starts the list request
 * on DeliveryAddrViewModel. The Compose content then collects the result flow and shows loading,
 * an error dialog or the filled list. Selection, the pending edit and the address count live in
 * the view model's Compose state, so the cards recompose when these change. Edit and add both open
 * the edit destination with the current address count: edit passes the address and add passes
 * null.
 */
package com.fenvovik.semo.ui.screen.addr

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import button.SimpleButton

import addredit.DeliveryAddrEditScreenFragmentArgs
import com.fenvovik.semo.common.AddrContentEventBus
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.common.phoneNumberDot
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment

import component.AFText
import component.roundedBorder

import dagger.hilt.android.AndroidEntryPoint

import loading.hideLoading
import loading.showErrorDialog
import loading.showLoading
import mok.android.R
import org.greenrobot.eventbus.EventBus

import screen.BaseScreen

import theme.AddressBarColor
import theme.BadgeBackgroundColor
import theme.BadgeColor
import theme.ButtonTextColor
import theme.DefaultBorderColor
import theme.DividerColor
import theme.SelectedBorderColor
import theme.TextColor

import typography.addressTextSize
import typography.badgeTextSize
import typography.bodyTextSize
import typography.dpToSp

@AndroidEntryPoint(BaseComposeFragment::class)
class DeliveryAddrScreenFragment : Hilt_DeliveryAddrScreenFragment() {
    /**
     * viewModels() scopes the view model to this fragment, so the list and selection outlive
     * configuration changes but not the fragment itself.
     */
    val viewModel: DeliveryAddrViewModel by viewModels()

    /**
     * Holds this destination's navigation arguments; only addressId is read from it.
     */
    private val sharedViewModel: DeliveryAddrScreenFragmentArgs by navArgs()

    override fun getRoute() = "my/addr"

    /**
     * The request starts before the content is set. The flow's first value is Loading, so the
     * first frame shows the loading indicator until the repository emits.
     */
    override fun setupComposeView() {
        viewModel.getDeliveryAddrList()

        // 전달받은 배송지가 있으면 선택된 배송지로 표시
        if (sharedViewModel.addressId > 0) {
            // With addressId 0 or below, the selection keeps its current value, which starts at 0.
            viewModel.selectedAddressId.intValue = sharedViewModel.addressId
        }

        binding.composeView.run {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view detaching.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderAddrContent() }
        }
    }

    @Composable
    private fun renderAddrContent() {
        // remember keeps this list across recompositions; each Success clears and refills it, so
        // it mirrors the last loaded result.
        val reservationList = remember { mutableStateListOf<DeliveryAddrContent>() }
        // Reading the collected value in composition subscribes to it, so every new emission
        // recomposes and reruns the when below.
        val resource = viewModel.deliveryAddrList.collectAsState().value

        when (resource) {
            is NetworkResult.Success -> {
                hideLoading()

                // Clearing first makes this a replace. Without it, each recomposition while the
                // state is still Success would append the same cards again.
                reservationList.clear()
                reservationList.addAll(resource.data!!.list)

                // This count goes to the edit screen both when editing and when adding.
                viewModel.addressCount.value = resource.data!!.list.size
            }

            is NetworkResult.Error -> {
                hideLoading()
                // The error's code and message go to the dialog together with navController.
                showErrorDialog(requireContext(), resource.code, resource.message, true, navController)
            }

            is NetworkResult.Loading -> {
                // The indicator stays up until a Success or an Error calls hideLoading.
                showLoading(requireContext(), true)
            }
            else -> {}
        }

        // "수정" opens the edit screen with that address.
        val editing = viewModel.getSelectedAddressState().value
        // The effect is keyed on the pending address. It resets the state to null before
        // navigating, so coming back here does not reopen the editor. The null change restarts the
        // effect, which then does nothing. Example: tapping "수정" on address 7 sets it, the effect
        // runs once and navigates with address 7 and the count, and the next run sees null.
        LaunchedEffect(editing) {
            if (editing != null) {
                viewModel.getSelectedAddressState().value = null
                navController.navigate(R.id.deliveryAddrEdit, DeliveryAddrEditScreenFragmentArgs(editing, viewModel.addressCount.value).toBundle())
            }
        }

        BaseScreen(
            viewModel = activityViewModel,
            routeListener = navController,
            context = requireContext(),
            activity = baseActivity(),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            screenName = getRoute(),
            others = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // Each card's click sets selectedAddressId first, which recolors the
                        // borders even when the screen then closes.
                        items(reservationList) { deliveryAddr ->
                            renderAddressItem(
                                content = deliveryAddr,
                                onClick = {
                                    viewModel.selectedAddressId.intValue = it.memberDeliveryAddressId
                                    // From checkout the tapped address becomes the order's.
                                    if (navController.previousBackStackEntry?.destination?.id == R.id.paymentFragment) {
                                        // The tapped address is posted on the default EventBus as
                                        // an AddrContentEventBus before navigating up, so a
                                        // subscriber on the previous screen can receive it.
                                        EventBus.getDefault().post(AddrContentEventBus(it))
                                        navController.navigateUp()
                                    }
                                }
                            )
                        }
                        // A trailing item after the cards, so the add button scrolls with the
                        // list.
                        item {
                            // A null address tells the edit screen to create a new address instead
                            // of changing one.
                            SimpleButton(
                                onClick = {
                                    navController.navigate(R.id.deliveryAddrEdit,
                                        DeliveryAddrEditScreenFragmentArgs(null, viewModel.addressCount.value).toBundle())
                                },
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                textColor = ButtonTextColor
                            ) {
                                Text(text = "배송지 추가")
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Renders one card: the name with an optional default badge, edit and delete actions, receiver
     * and phone, and the address. A click on the card passes this content to onClick.
     */
    @Composable
    private fun renderAddressItem(
        content: DeliveryAddrContent,
        onClick: (DeliveryAddrContent) -> Unit
    ) {
        val shape = RoundedCornerShape(16.dp)

        // The border reads selectedAddressId.intValue during composition, so changing the
        // selection recolors every visible card; the card with the matching
        // memberDeliveryAddressId gets SelectedBorderColor.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                .background(Color.White, shape)
                .border(
                    width = 1.dp,
                    color = if (viewModel.selectedAddressId.intValue == content.memberDeliveryAddressId) {
                        SelectedBorderColor
                    } else {
                        DefaultBorderColor
                    },
                    shape = shape
                )
                .noRippleClickable { onClick(content) }
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 25.dp, end = 16.dp, bottom = 25.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .wrapContentWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AFText(
                            text = content.deliveryName,
                            modifier = Modifier
                                .padding(end = 4.dp),
                            color = TextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Bold
                        )

                        // 기본 배송지 표시
                        if (content.defaultYn.equals("Y")) {
                            AFText(
                                text = "기본 배송지",
                                modifier = Modifier
                                    .roundedBorder(1.dp, BadgeColor, 80, BadgeBackgroundColor)
                                    .padding(start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp),
                                color = BadgeColor,
                                fontSize = badgeTextSize(),
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                    Row(
                        modifier = Modifier
                            .wrapContentSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Edit only stores the address in the view model; the LaunchedEffect in
                        // renderAddrContent does the navigation and the reset.
                        SimpleButton(
                            onClick = { viewModel.getSelectedAddressState().value = content },
                            textColor = ButtonTextColor,
                            backgroundColor = Color.Transparent
                        ) {
                            Text(text = "수정")
                        }

                        Divider(
                            modifier = Modifier
                                .width(1.dp)
                                .height(8.dp),
                            color = DividerColor
                        )

                        // After the delete call emits, the view model reloads the list, and the
                        // new result flows back into renderAddrContent.
                        SimpleButton(
                            onClick = { viewModel.deleteDeliveryAddr(content.memberDeliveryAddressId) },
                            textColor = ButtonTextColor,
                            backgroundColor = Color.Transparent
                        ) {
                            Text(text = "삭제")
                        }
                    }
                }

                // Joins the receiver name and the phone number with " / "; the number is formatted
                // by phoneNumberDot() and turned into a string.
                AFText(
                    text = content.receiverName + " / " + content.mobileNumber.phoneNumberDot().toString(),
                    modifier = Modifier.padding(top = 8.dp),
                    color = TextColor,
                    fontSize = bodyTextSize(),
                    fontWeight = FontWeight.Bold
                )

                Row(
                    modifier = Modifier
                        .padding(2.dp)
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                ) {
                    // A 2 dp vertical bar that fills the row's height beside the address text.
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(2.dp),
                        color = AddressBarColor
                    )

                    // Formats as the postal number in parentheses, then the road address and its
                    // detail, e.g. "(06236) Main-ro 12 Apt 301". The text is cut to two lines.
                    AFText(
                        text = "(${content.address.postNumber}) ${content.address.roadAddress} ${content.address.roadAddressDetail}",
                        modifier = Modifier.padding(start = 12.dp),
                        color = TextColor,
                        fontSize = addressTextSize(),
                        fontWeight = FontWeight.Normal,
                        lineHeight = dpToSp(20),
                        maxLines = 2
                    )
                }
            }
        }
    }
}

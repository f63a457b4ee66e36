/*
 * Renders the checkout screen in Compose inside a Hilt fragment and drives an order through a
 * PaymentViewModel shared at activity scope. initView puts composeScreen into the binding's
 * ComposeView. composeScreen collects paymentFlow, whose success renders the payment-method view
 * and the agreement once that view exists, and orderFlow, whose success ends the activity with the
 * order number. The section composables read and write state held by the fragment and the view
 * model: the selected coupon, the delivery memo, the agreement flags, the question replies and the
 * order itself. An edit made in one section therefore shows up in the totals and checks of the
 * others. The pay button checks the required inputs in a fixed order and scrolls to the first one
 * missing; when none is missing, it calls sendPaymentInfoEvent, which logs analytics and then
 * requests the order.
 */
package com.fenvovik.semo.ui.screen.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import base.TrackedFragment
import button.BottomButton
import button.RoundButton
import colors.accentColor
import colors.bodyTextColor
import colors.buttonBorderColor
import colors.dateTextColor
import colors.disabledTextColor
import colors.dividerBackgroundColor
import colors.dividerLineColor
import colors.mandatoryMarkColor
import colors.noticeBoxBackgroundColor
import colors.noticeTextColor
import colors.outlineButtonColor
import colors.primaryTextColor
import colors.secondaryGray
import colors.selectedBorderColor
import com.fenvovik.semo.common.AddrContentEventBus
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.common.decryptMobileNumber
import com.fenvovik.semo.common.getDateDay
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.common.phoneNumberDot
import com.fenvovik.semo.common.setDiscountPrice
import com.fenvovik.semo.common.toAMPMHour
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.DisCountResult
import com.fenvovik.semo.model.GoodOperatorsInfo
import com.fenvovik.semo.model.GoodsQuestionInfo
import com.fenvovik.semo.model.OrderContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.utils.GAUtil
import com.fenvovik.semo.utils.SendTimer
import com.tosspayments.paymentsdk.view.PaymentMethod
import component.InputTextField
import composable.InfoTitleView
import composable.LoadingDialogScreen
import composable.PaymentAmount
import composable.SectionTitle
import composable.clearFocusOnTap
import dagger.hilt.android.AndroidEntryPoint
import dialog.hideProgress
import dialog.showAlertDialog
import dialog.showMessageDialog
import dialog.showProgress
import goods.OrderGoodsHeader
import com.fenvovik.semo.common.HeaderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import mok.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import payment.PaymentWidgetWrapper
import typography.bodyLineHeight
import typography.bodyTextSize
import typography.captionLineHeight
import typography.captionTextSize
import typography.emptyMessageTextSize
import typography.subtitleTextSize
import typography.titleTextSize
import widget.BottomSheetDialog
import widget.DrawableImage

/**
 * 페이먼츠 클래스
 */
@AndroidEntryPoint(TrackedFragment::class)
class PaymentFragment : Hilt_PaymentFragment() {
    /**
     * Assigned in initView from the host PaymentActivity and used by the paymentFlow success
     * branch to render payment methods. Reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentWidget: PaymentWidgetWrapper
    /**
     * Scoped to the activity through activityViewModels, so this fragment shares one instance with
     * the host activity and with any other fragment in it that asks for the same type. Order,
     * coupon-discount and agreement state therefore outlive this fragment's view.
     */
    val viewModel: PaymentViewModel by activityViewModels()
    val sendTimer = SendTimer()
    /**
     * Mirrors viewModel.isAllAgreed. The LaunchedEffect in composeAgreements copies the flag here
     * each time it changes while that section is composed.
     */
    val isAllTermsAgreed = mutableStateOf(false)
    /**
     * The coupon currently applied to the order, or null for none. The 적용 button in
     * composeCouponList sets it and the 취소 button in composeCouponSection clears it. Its name
     * feeds the amount summary and the analytics couponKey, and its value is passed to
     * requestOrder.
     */
    val selectedCoupon = mutableStateOf<Coupon?>(null)

    /**
     * 주문 메모사항 입력
     */
    val deliveryMemo = mutableStateOf("")

    /**
     * A named companion, so the function can be called as PaymentFragment.sendPaymentInfoEvent or
     * through Sender. Because a companion has no fragment instance, the fragment is passed in
     * explicitly.
     */
    companion object Sender {
        // Builds one analytics bundle per order line, sends an "add_payment_info" event wrapping
        // those bundles, and then starts viewModel.requestOrder. Nothing is returned: the order
        // outcome arrives through viewModel.orderFlow, which composeScreen watches to finish the
        // activity or show an alert. The pay button calls it only after every required input has
        // passed its check.
        fun sendPaymentInfoEvent(
            fr : PaymentFragment,
            order : OrderContent
        ) {
            // Shows progress before the analytics and the network request. The orderFlow Error
            // branch in composeScreen calls hideProgress; on Success the activity finishes.
            fr.requireContext().showProgress(true)
            // The list is created from the number of order lines and then filled by index in the
            // loop below, so slot i holds line i of orderDetailList.
            val listBundle = GAUtil.setItemListData(order.orderDetailList.size)

            // Per-line price is the line's salePrice divided by its orderQuantity; for example, a
            // salePrice of 30000 with quantity 3 gives 10000. itemBrand is "lecture" only when
            // goodsTypeCode is exactly "LECTURE" and "class" otherwise. couponKey is an empty
            // string when no coupon is selected.
            order.orderDetailList.forEachIndexed { index, it ->
                listBundle[index] = GAUtil.setSelectOptionBundle(
                    itemId = it.goodsId.toString(),
                    itemName =  it.goodsName,
                    itemBrand = if (order.goodsTypeCode == "LECTURE") "lecture" else "class",
                    price =  it.salePrice.div(it.orderQuantity),
                    itemCategory = it.itemName,
                    itemVariant = it.optionName,
                    quantity = it.orderQuantity.toString(),
                    couponKey = fr.selectedCoupon.value?.couponName ?: ""
                )
            }
            // The event total comes from paymentPrice, the amount after discounts, and the tax
            // field carries salePrice. The per-line bundles are merged into the prefix bundle.
            // screenName ties the event to this order's number.
            GAUtil.sendGaLogEvent(
                event = "add_payment_info",
                bundle = GAUtil.setOrderPageBundle(
                    totalAmount =  order.paymentPrice.toString(),
                    taxAmount =  order.salePrice.toString(),
                    prefix = GAUtil.setSelectOptionBundle(listBundle)
                ),
                screenName = fr.screenName()
            )
            // The request runs on Dispatchers.IO. The selected coupon and the delivery memo are
            // read inside the coroutine, so it sends the values current when it runs.
            CoroutineScope(Dispatchers.IO).launch {
                fr.viewModel.requestOrder(order, listBundle, fr.selectedCoupon.value, fr.deliveryMemo.value)
            }
        }
    }

    /**
     * Builds the screen name by appending the order number directly to "payment" with no
     * separator; for example, order number "A1" gives "paymentA1".
     */
    override fun screenName() =
        "payment" + viewModel.orderContentState.value.orderNumber

    /**
     * Takes the payment widget from the host activity and then installs the Compose content. The
     * order matters, because composeScreen's success branch reads paymentWidget.
     */
    override fun initView() {
        val viewBinding = binding
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // PaymentActivity.
        val payActivity = requireActivity() as PaymentActivity
        paymentWidget = payActivity.paymentWidget

        val cv = viewBinding.composeView
        cv.setContent {
            // Passes this fragment as fr, so the screen reaches the view model, the widget and the
            // section composables through it.
            composeScreen(this@PaymentFragment)
        }
    }

    /**
     * 주소 정보를 받아서 처리
     */
    @Subscribe
    fun onAddrContentEventBus(addrContentEvent: AddrContentEventBus) {
        // Replaces the address on the current order object. The delivery section, the pay-button
        // address check and the coupon 취소 restore all read the address from this object. With
        // EventBus's default thread mode, this runs on the thread that posted the event.
        viewModel.orderContentState.value.address = addrContentEvent.addressInfo
    }
    /**
     * Registering in onCreate rather than in a view callback keeps the subscription alive while
     * the fragment sits on the back stack with its view destroyed. An address posted while another
     * destination is showing still reaches onAddrContentEventBus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in the lifecycle step that pairs with the registration in onCreate. Without
        // it, the default EventBus would keep a reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Builds the whole checkout page and reacts to two view-model flows: paymentFlow for loading
     * the payment data and orderFlow for the order request. Each when below runs on every
     * recomposition, so work that must happen once per result is wrapped in LaunchedEffect keyed
     * on that result. The progress show and hide calls sit outside any effect and repeat with each
     * pass.
     */
    @Composable
    fun composeScreen(fr: PaymentFragment) {
        val focusManager = LocalFocusManager.current
        // Stays null until the AndroidView factory below creates the PaymentMethod view. Because
        // it is remembered state, setting it recomposes the screen and re-keys the rendering
        // effect.
        var paymentMethod by remember { mutableStateOf<PaymentMethod?>(null) }
        // Stays false until the PaymentMethod view has been laid out with a height above zero.
        // Until then the pay button is disabled.
        var isPaymentButtonEnabled by remember { mutableStateOf(false) }
        // Remembers the view model's State object itself; the delegate reads its value. Replacing
        // orderContentState.value, as coupon apply and cancel do, recomposes every section with
        // the new order.
        val orderContent by remember { fr.viewModel.orderContentState }
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        // Holds the y offset of the payment-method column. The render callback scrolls back to
        // this offset.
        var paymentMethodPosition by remember { mutableStateOf(0) }
        // Reads the latest paymentFlow result each composition. Only Success, Error and Loading
        // change anything; any other state leaves the screen as it is.
        val paymentState = fr.viewModel.paymentFlow.collectAsState().value
        // Rendering runs in an effect keyed on the result, the view and the price, so other
        // recompositions do not repeat it. Rendering needs both a non-null result and the
        // PaymentMethod view that the AndroidView factory below has already created; if either is
        // missing, nothing is rendered.
        when (paymentState) {
            is NetworkResult.Success -> {
                // Hides progress on each composition while paymentFlow holds Success, undoing the
                // showProgress call made in the Loading branch.
                hideProgress()
                LaunchedEffect(paymentState, paymentMethod, orderContent.paymentPrice) {
                paymentState.data?.let {
                    paymentMethod?.let { method ->
                        fr.paymentWidget.renderPaymentMethods(method, orderContent.paymentPrice) {
                            coroutineScope.launch { scrollState.animateScrollTo(paymentMethodPosition) }
                        }
                        // Renders the agreement with an empty callback, so nothing on this screen
                        // reacts when it fires.
                        fr.paymentWidget.renderAgreement { }
                        Logger.log()
                    }
                }
                }
            }
            is NetworkResult.Error -> {
                hideProgress()
                // Keyed on the error object, so the dialog opens once per distinct error rather
                // than once per recomposition. Confirming it finishes the activity, which closes
                // checkout.
                LaunchedEffect(paymentState) {
                fr.requireContext().showMessageDialog(
                    message = paymentState.message,
                    confirmText = fr.getString(R.string.str_common_confirm),
                    onConfirm = { fr.requireActivity().finish() }
                )
                }
            }
            is NetworkResult.Loading -> {
                // A loading paymentFlow shows progress with false; the success and error branches
                // hide it again.
                fr.requireContext().showProgress(false)
            }
            else -> {}
        }
        // Carries the result of viewModel.requestOrder, which sendPaymentInfoEvent starts.
        val orderState = fr.viewModel.orderFlow.collectAsState().value
        when (orderState) {
            is NetworkResult.Success -> {
                // Sets the result before finish, because an activity's result must be set before
                // it finishes for the caller to receive it. The caller finds the order number
                // under the "orderNumber" extra; it is read from orderContentState at this moment.
                fr.requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("orderNumber", fr.viewModel.orderContentState.value.orderNumber)
                })
                fr.requireActivity().finish()
            }
            is NetworkResult.Error -> {
                // Hides the progress shown by sendPaymentInfoEvent and by the Loading branch
                // below, then shows the failure message.
                hideProgress()
                // Shows the alert once per distinct error, with an empty title and the server
                // message. Its only button, "상품으로 가기", finishes the activity.
                LaunchedEffect(orderState) {
                fr.requireContext().showAlertDialog(
                    title = "",
                    message = orderState.message,
                    confirmText = "상품으로 가기",
                    onConfirm = { fr.requireActivity().finish() }
                )
                }
            }
            is NetworkResult.Loading -> {
                // Shows progress with true while the order request is in flight, matching the call
                // made in sendPaymentInfoEvent.
                fr.requireContext().showProgress(true)
            }
            else -> {}
        }
        // The edit button in the buyer-info section sets this flag, and dismissing the buyer sheet
        // clears it.
        var showBuyerInfoSheet by remember { mutableStateOf(false) }
        // The layout stacks a fixed header, then a scrolling body that takes all remaining height,
        // then a divider and the pay button pinned at the bottom outside the scroll.
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            // 공통 헤더 Composable
            LoadingDialogScreen(
                fr.activityViewModel,
                fr.navController,
                fr.requireContext(),
                HeaderType.BACK_CLOSE_TYPE,
                showBackButton = true,
                onBackClick = { fr.requireActivity().onBackPressedDispatcher.onBackPressed() },
                onCloseClick = { fr.requireActivity().finish() }
            )
            // 결제 버튼 클릭 시 미입력 영역으로 스크롤하기 위한 위치값
            var buyerInfoPosition by remember { mutableStateOf(0) }
            // Set only while the question section is composed, and otherwise left at 0. The pay
            // check that scrolls here fires only when a mandatory question exists, and such a
            // question means the list is non-empty and the section was composed.
            var questionPosition by remember { mutableStateOf(0) }
            // Set only when linkedBookExistYn is "Y", which is the same condition the pay button's
            // address check requires before it scrolls here.
            var linkedBookPosition by remember { mutableStateOf(0) }
            // Records where the agreement checkboxes start, so the pay button can scroll to them
            // when viewModel.isAllAgreed is false.
            var agreementPosition by remember { mutableStateOf(0) }
            // weight(1f) gives this column whatever height the header and the bottom bar leave. It
            // scrolls through scrollState, which the pay button and the render callback also
            // drive.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                Row(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The region label joins the two region names with a single space; for
                    // example, "A" and "B" become "A B".
                    OrderGoodsHeader(
                        orderContent.thumbnailUrl,
                        orderContent.regionDepthName1 + " " + orderContent.regionDepthName2,
                        orderContent.goodsName
                    )
                }
                fr.composeDivider()
                // Records this section's y offset within the scrolling column as whole pixels; the
                // pay button passes it to animateScrollTo.
                Column(modifier = Modifier.onGloballyPositioned {
                    buyerInfoPosition = it.positionInParent().y.toInt()
                }) {
                    // The edit button opens the buyer-info bottom sheet through
                    // showBuyerInfoSheet.
                    fr.composeBuyerInfo(orderContent, onEditClick = { showBuyerInfoSheet = true })
                }
                fr.composeDivider()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 8.dp)
                ) {
                    SectionTitle("예약 일정")
                    Row(
                        modifier = Modifier.padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the first order line's reservation date and time are shown. An
                        // empty order list leaves this row blank.
                        val detail = orderContent.orderDetailList.firstOrNull()
                        if (detail != null) {
                            // The date has its hyphens turned into dots and is followed by the
                            // short day name from getDateDay(isFullName = false).
                            Text(
                                text = detail.reservationPossibleDate.replace("-", ".") + " " +
                                        detail.reservationPossibleDate.getDateDay(isFullName = false),
                                color = dateTextColor,
                                fontSize = subtitleTextSize(),
                                fontWeight = FontWeight.SemiBold
                            )
                            // A 1dp by 8dp vertical bar in the date colour separates the date from
                            // the start time.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 6.dp)
                                    .width(1.dp)
                                    .height(8.dp)
                                    .background(dateTextColor)
                            )
                            Text(
                                text = detail.reservationPossibleStartTime.toAMPMHour(),
                                color = dateTextColor,
                                fontSize = subtitleTextSize(),
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
                fr.composeDivider()
                fr.composeOrderItems(orderContent)
                fr.composeDivider()
                // The question section, and the position it records, exist only when the order has
                // at least one question.
                if (orderContent.goodsQuestionInfoList.isNotEmpty()) {
                    Column(modifier = Modifier.onGloballyPositioned {
                        questionPosition = it.positionInParent().y.toInt()
                    }) {
                        fr.composeGoodsQuestions(orderContent.goodsQuestionInfoList)
                    }
                }
                // The delivery section and its trailing divider sit inside the positioned column,
                // so both appear only when linkedBookExistYn is exactly "Y".
                if (orderContent.linkedBookExistYn == "Y") {
                    Column(modifier = Modifier.onGloballyPositioned {
                        linkedBookPosition = it.positionInParent().y.toInt()
                    }) {
                        fr.composeDeliverySection(orderContent)
                        fr.composeDivider()
                    }
                }
                // The coupon section may replace orderContentState. The amount section below and
                // the pay-button label then recompose with the new prices.
                fr.composeCouponSection(orderContent)
                fr.composeDivider()
                fr.composeAmount(orderContent)
                fr.composeDivider()
                SectionTitle("결제 수단", Modifier.padding(start = 16.dp, top = 6.dp))
                // Records where the payment-method section starts, for the render callback's
                // scroll.
                Column(modifier = Modifier.onGloballyPositioned {
                    paymentMethodPosition = it.positionInParent().y.toInt()
                }) {
                    // The factory runs once. It creates the PaymentMethod view and stores it in
                    // paymentMethod, which re-keys the rendering effect so payment methods render
                    // into it. Enabling the pay button waits for this view to report a height
                    // above zero.
                    AndroidView(
                        factory = { context -> PaymentMethod(context).also { paymentMethod = it } },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .onGloballyPositioned { isPaymentButtonEnabled = it.size.height > 0 }
                    )
                }
                Column(modifier = Modifier.onGloballyPositioned {
                    agreementPosition = it.positionInParent().y.toInt()
                }) {
                    // The agreement checkboxes write into view-model state that the pay button
                    // reads through viewModel.isAllAgreed.
                    fr.composeAgreements()
                }
            }
            // The sheet is composed only while the flag is set; its dismiss callback clears the
            // flag.
            if (showBuyerInfoSheet) {
                // If the stored number is only digits once hyphens are removed, it is shown as
                // stored; otherwise it is passed through decryptMobileNumber. For example, "12-34"
                // becomes "1234", which is digits only, so the stored form is kept. An empty
                // number also counts as digits only, since isDigitsOnly returns true for an empty
                // string.
                val mobileNumber = if (TextUtils.isDigitsOnly(orderContent.mobileNumber.replace("-", "")))
                    orderContent.mobileNumber
                else
                    orderContent.mobileNumber.decryptMobileNumber()
                // The sheet gets the number with hyphens removed. Its auth-number callback is
                // empty.
                fr.composeBottomSheet(
                    orderContent.memberName,
                    mobileNumber.replace("-", ""),
                    onDismiss = { showBuyerInfoSheet = false },
                    onCheckAuthNumber = { }
                )
            }
            HorizontalDivider()
            // The label shows the formatted payment price in title size followed by "원 결제하기". The
            // button stays disabled until the payment-method view has a height.
            BottomButton(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = titleTextSize())) {
                        append(orderContent.paymentPrice.decimalFormat())
                    }
                    append("원 결제하기")
                },
                modifier = Modifier.padding(top = 13.dp, bottom = 12.dp),
                enabled = isPaymentButtonEnabled,
                onClick = {
                    val order = orderContent
                    when {
                        // The checks run in order and the first one that fails wins: buyer name,
                        // then mandatory answers, then delivery address, then agreements. For
                        // example, with the name filled, a mandatory question blank and no address
                        // chosen, the page scrolls only to the questions.
                        order.memberName.isEmpty() ->
                            coroutineScope.launch { scrollState.animateScrollTo(buyerInfoPosition) }
                        // A question counts as unanswered when mandatoryYn is "Y" and its reply is
                        // null or empty. Replies are written into these objects by
                        // composeGoodsQuestions.
                        order.goodsQuestionInfoList.any { it.mandatoryYn == "Y" && it.reply.isNullOrEmpty() } ->
                            coroutineScope.launch { scrollState.animateScrollTo(questionPosition) }
                        // An address id of zero or below means no delivery address has been
                        // chosen. The address check applies only to orders with linked books.
                        order.linkedBookExistYn == "Y" && order.address.memberDeliveryAddressId <= 0 ->
                            coroutineScope.launch { scrollState.animateScrollTo(linkedBookPosition) }
                        // Reads the view model's master agreement flag. composeAgreements keeps
                        // that flag equal to the AND of the individual checks.
                        !fr.viewModel.isAllAgreed.value ->
                            coroutineScope.launch { scrollState.animateScrollTo(agreementPosition) }
                        else -> sendPaymentInfoEvent(fr, order)
                    }
                }
            )
        }
    }

    /**
     * Shows the buyer's name and number in a bottom sheet; every dismiss path goes through
     * onDismiss, which closes it.
     */
    @Composable
    fun composeBottomSheet(
        memberName: String,
        mobileNumber: String,
        onDismiss: () -> Unit,
        onCheckAuthNumber: () -> Unit
    ) {
        // Resets the view model's auth state in viewModelScope whenever this composable is
        // composed.
        viewModel.viewModelScope.launch {
            viewModel.resetAuthState()
        }
        val focusManager = LocalFocusManager.current
        val isExpanded = remember { mutableStateOf(false) }
        // Both the sheet's dismiss request and the lambda given to clearFocusOnTap call onDismiss,
        // which clears showBuyerInfoSheet in composeScreen.
        BottomSheetDialog(
            onDismissRequest = { onDismiss() },
            modifier = Modifier
                .fillMaxSize()
                .clearFocusOnTap(focusManager) { onDismiss() },
            isExpanded = isExpanded.value
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                SectionTitle("구매자 정보")
                Text(
                    text = memberName,
                    modifier = Modifier.padding(top = 16.dp),
                    color = bodyTextColor,
                    fontSize = subtitleTextSize()
                )
                Text(
                    text = mobileNumber,
                    modifier = Modifier.padding(top = 8.dp),
                    color = bodyTextColor,
                    fontSize = subtitleTextSize()
                )
                // Clears focus and sets isExpanded to false; this button does not call onDismiss
                // itself.
                BottomButton(
                    text = AnnotatedString("확인"),
                    modifier = Modifier.padding(top = 16.dp),
                    enabled = true,
                    onClick = {
                        focusManager.clearFocus()
                        isExpanded.value = false
                    }
                )
            }
        }
    }
    /**
     * Draws a 36dp band with 13dp of white at the top and 15dp of white at the bottom, so only the
     * middle 8dp (36 − 13 − 15) shows dividerBackgroundColor.
     */
    @Composable
    fun composeDivider() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(dividerBackgroundColor)
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(13.dp).background(Color.White))
            Spacer(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxWidth().height(15.dp).background(Color.White))
        }
    }

    /**
     * 주문상품 목록
     */
    @Composable
    fun composeOrderItems(orderContent: OrderContent) {
        val orderLists = orderContent.orderDetailList
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 19.dp)
        ) {
            SectionTitle("구매 예정 상품", Modifier.padding(bottom = 21.dp))
            // Adds the sale prices of all order lines; for example, lines of 10000 and 5000 give
            // 15000. An empty list gives 0.
            val salePrice = orderLists.sumOf { it.salePrice }
            InfoTitleView(orderLists, salePrice)
        }
    }
    @Composable
    fun composeAmount(order: OrderContent) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 11.dp)
        ) {
            SectionTitle("결제 금액")
            // Prices come from the order as it stands, including any coupon discount already
            // committed. couponName is empty when no coupon is selected, and useLinkBook is true
            // only for "Y".
            PaymentAmount(
                orderPrice = order.salePrice,
                discountPrice = order.discountPrice,
                paymentPrice = order.paymentPrice,
                couponName = selectedCoupon.value?.couponName ?: "",
                useLinkBook = order.linkedBookExistYn == "Y",
                linkBookAddDeductedPrice = order.bookDiscountPrice,
                goodsAddDeductedPrice = order.goodsDiscountPrice,
            )
        }
    }
    @Composable
    fun composeBuyerInfo(buyer: OrderContent, onEditClick: () -> Unit) {
        // Uses the same rule as the bottom sheet: a number that is digits only after removing
        // hyphens is shown as stored, and any other number is decrypted first.
        val memphone = if (TextUtils.isDigitsOnly(buyer.mobileNumber.replace("-", "")))
            buyer.mobileNumber
        else
            buyer.mobileNumber.decryptMobileNumber()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                SectionTitle("구매자 정보")
                // An empty member name switches the section to the first-time prompt and the
                // button label to "입력". The pay button blocks ordering in the same case.
                if (buyer.memberName.isNotEmpty()) {
                    Row(
                        modifier = Modifier.padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = buyer.memberName,
                            color = bodyTextColor,
                            fontSize = subtitleTextSize(),
                            fontWeight = FontWeight.Normal
                        )
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .width(1.dp)
                                .height(8.dp)
                                .background(dividerLineColor)
                        )
                        Text(
                            text = memphone,
                            color = bodyTextColor,
                            fontSize = subtitleTextSize(),
                            fontWeight = FontWeight.Normal
                        )
                    }
                } else {
                    Text(
                        text = "상품 구매를 위한 정보 입력 (최초 1회)",
                        modifier = Modifier.padding(top = 6.dp),
                        color = bodyTextColor,
                        fontSize = subtitleTextSize(),
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            // Opens the buyer-info sheet through onEditClick. The label reads "변경" once a name
            // exists.
            RoundButton(
                onClick = { onEditClick() },
                modifier = Modifier
                    .size(84.dp, 36.dp)
                    .border(1.dp, buttonBorderColor, RoundedCornerShape(90.dp)),
                contentColor = outlineButtonColor,
            ) {
                Text(text = if (buyer.memberName.isEmpty()) "입력" else "변경")
            }
        }
    }
    /**
     * Lets the user pick a coupon in a bottom sheet and preview its discount without touching the
     * committed order. Tapping a coupon requests its discount, and a successful result is merged
     * into a local copy of the order. 적용 then commits both the coupon and that copy; closing the
     * sheet any other way leaves the fragment's state unchanged.
     */
    @Composable
    fun composeCouponList(coupons: List<Coupon>,
                          onSelected: () -> Unit) {
        val isExpanded = remember { mutableStateOf(false) }
        // Starts from a copy of the order taken when the sheet first composes, so the on-screen
        // totals stay as they are until 적용 is pressed.
        val discountedOrderContent = remember { mutableStateOf(viewModel.orderContentState.value.copy()) }
        // Local choice, seeded with the committed coupon, so the current coupon appears
        // highlighted when the sheet opens.
        val selected = remember { mutableStateOf(selectedCoupon.value) }
        // Reads discountFlow on every composition. A Success that is already held when the sheet
        // opens is merged into the new copy at once, and a Success with null data leaves the copy
        // as it was.
        when (val discountState = viewModel.discountFlow.collectAsState().value) {
            is NetworkResult.Loading -> {
                requireContext().showProgress(true)
            }
            is NetworkResult.Success -> {
                hideProgress()
                if (discountState.data != null) {
                    discountedOrderContent.value =
                        discountedOrderContent.value.setDiscountPrice(discountState.data as DisCountResult)
                }
            }
            is NetworkResult.Error -> {
                hideProgress()
            }
            else -> {}
        }
        BottomSheetDialog(
            onDismissRequest = { onSelected() },
            modifier = Modifier.fillMaxWidth(),
            isExpanded = isExpanded.value
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                SectionTitle("쿠폰 적용")
                // Each coupon is a tappable line; a null name shows as empty text. The highlighted
                // line is the one equal to the local choice.
                coupons.forEach { coupon ->
                    Text(
                        text = coupon.couponName ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                            .noRippleClickable(onClick = {
                                selected.value = coupon
                                viewModel.getCouponDiscount(coupon, viewModel.orderContentState.value)
                            }),
                        color = if (selected.value == coupon) accentColor else primaryTextColor,
                        fontSize = bodyTextSize()
                    )
                }
                // Enabled only once a coupon is chosen. It commits the coupon and the discounted
                // order, so the amount section and the pay label recompute, and then closes the
                // sheet.
                BottomButton(
                    text = AnnotatedString("적용"),
                    modifier = Modifier.padding(top = 16.dp),
                    enabled = selected.value != null,
                    onClick = {
                        selectedCoupon.value = selected.value
                        viewModel.orderContentState.value = discountedOrderContent.value
                        onSelected()
                    }
                )
            }
        }
    }


    @Composable
    fun composeCouponSection(order: OrderContent) {
        // An empty coupon list switches the banner images, the text and the colours to their
        // disabled forms and stops the sheet from opening.
        val isEmptyCoupon = order.couponList.isEmpty()
        // Remembers the fragment's own selectedCoupon state object, so changes made here and in
        // the coupon sheet are the same state.
        val selectedCouponState = remember { selectedCoupon }
        val isCouponSheetVisible = remember { mutableStateOf(false) }
        // The order as loaded (paymentFlow's data, before any coupon) is what "취소" restores, so
        // cancelling drops every coupon discount applied since the order was made.
        val originalOrderContent = viewModel.paymentFlow.collectAsState().value.data
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 19.dp)
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                SectionTitle("쿠폰 적용")
                if (selectedCouponState.value != null) {
                    // Shown only while a coupon is selected. It clears the coupon and restores a
                    // copy of the order as loaded, carrying over the current address so a delivery
                    // address chosen after loading survives the cancel. If paymentFlow holds no
                    // data, only the coupon is cleared.
                    RoundButton(
                        onClick = {
                            selectedCouponState.value = null
                            originalOrderContent?.let { viewModel.orderContentState.value = it.copy().apply { address = viewModel.orderContentState.value.address } }
                        }
                    ) {
                        Text(text = "취소")
                    }
                }
            }
            // The 56dp banner is built from a fixed 40dp left piece, a middle piece stretched to
            // fill the width, and a 113dp right piece with an icon at its end. Text is overlaid on
            // top.
            Box(
                modifier = Modifier
                    .padding(top = 21.dp)
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable(onClick = {
                            if (!isEmptyCoupon) isCouponSheetVisible.value = true
                        })
                ) {
                    DrawableImage(
                        resId = if (isEmptyCoupon) R.drawable.coupon_empty_1 else R.drawable.coupon_avaliable_1,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp, 56.dp)
                    )
                    DrawableImage(
                        resId = if (isEmptyCoupon) R.drawable.coupon_empty_2 else R.drawable.coupon_avaliable_2,
                        contentDescription = null,
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        contentScale = ContentScale.FillBounds
                    )
                    Box(modifier = Modifier.size(113.dp, 56.dp)) {
                        DrawableImage(
                            resId = if (isEmptyCoupon) R.drawable.coupon_empty_3 else R.drawable.coupon_avaliable_3,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        DrawableImage(
                            resId = if (isEmptyCoupon) R.drawable.coupon_empty_4 else R.drawable.coupon_avaliable_4,
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterEnd)
                        )
                    }
                }
                // With no coupons the text is the empty message. Otherwise it shows the selected
                // coupon's name, falling back to the prompt when nothing is selected or the
                // selected coupon has a null name.
                val couponText = if (isEmptyCoupon)
                    "적용 가능한 쿠폰이 없습니다."
                else
                    selectedCouponState.value?.couponName ?: "적용 가능한 쿠폰이 있어요!"
                // The 112dp end padding keeps the centred, single-line text clear of the
                // right-hand piece; longer text is cut off with an ellipsis.
                Text(
                    text = couponText,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 20.dp, end = 112.dp)
                        .fillMaxWidth(),
                    color = if (isEmptyCoupon) disabledTextColor else accentColor,
                    fontSize = titleTextSize(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The right-hand label reads "없음" with no coupons, "쿠폰 변경" once a coupon is
                // selected, and "선택하기" otherwise, the last two shown with a down arrow.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .width(92.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isEmptyCoupon) {
                        Text(
                            text = "없음",
                            color = disabledTextColor,
                            fontSize = subtitleTextSize(),
                            fontWeight = FontWeight.Medium
                        )
                    } else {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            DrawableImage(
                                resId = R.drawable.coupon_down_arrow,
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = 6.dp)
                            )
                            Text(
                                text = if (selectedCouponState.value != null) "쿠폰 변경" else "선택하기",
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(start = 19.dp),
                                color = Color.White,
                                fontSize = titleTextSize(),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }
        // The sheet is composed only while visible; its onSelected callback hides it, both after
        // 적용 and on dismiss.
        if (isCouponSheetVisible.value) {
            composeCouponList(
                order.couponList,
                onSelected = { isCouponSheetVisible.value = false })
        }
    }

    /**
     * Shows the book delivery notices, the chosen address or a prompt to add one, and the delivery
     * memo field. The memo writes straight into deliveryMemo, which sendPaymentInfoEvent sends
     * with the order.
     */
    @Composable
    fun composeDeliverySection(order: OrderContent) {
        // Remembers the fragment's deliveryMemo object, so the text typed here is the value
        // requestOrder receives.
        val memo = remember { deliveryMemo }
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 5.dp, end = 16.dp)
                .fillMaxWidth()
        ) {
            SectionTitle("도서 배송 정보")
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .background(noticeBoxBackgroundColor, RoundedCornerShape(16.dp))
                    .padding(12.dp)
            ) {
                Row(modifier = Modifier) {
                    DrawableImage(
                        resId = R.drawable.mo_ic_noti_16_01,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = "상품에 포함된 도서를 수령할 배송지를 입력해 주세요.",
                        modifier = Modifier.padding(start = 2.dp, top = 1.dp),
                        color = noticeTextColor,
                        fontSize = captionTextSize(),
                        fontWeight = FontWeight.Normal,
                        lineHeight = captionLineHeight()
                    )
                }
                Row(modifier = Modifier.padding(top = 6.dp)) {
                    DrawableImage(
                        resId = R.drawable.mo_ic_noti_16_01,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    // The day count is cancelPossibleTerm minus 1; for example, 3 gives "2일 전".
                    Text(
                        text = "입력하신 배송지로 체험 " + (order.cancelPossibleTerm - 1) + "일 전 발송 예정이에요.",
                        modifier = Modifier.padding(start = 2.dp, top = 1.dp),
                        color = noticeTextColor,
                        fontSize = captionTextSize(),
                        fontWeight = FontWeight.Normal,
                        lineHeight = captionLineHeight()
                    )
                }
            }
            // The border switches from accentColor to selectedBorderColor once an address id above
            // zero is set. The minimum height keeps the box from collapsing when it holds only the
            // empty-state prompt.
            Column(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .heightIn(min = 146.dp)
                    .border(
                        1.dp,
                        if (order.address.memberDeliveryAddressId > 0) selectedBorderColor else accentColor,
                        RoundedCornerShape(16.dp)
                    )
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                // An address id above zero counts as a chosen address; the pay button's address
                // check uses the same test.
                if (order.address.memberDeliveryAddressId > 0) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = order.address.deliveryName,
                            color = primaryTextColor,
                            fontSize = titleTextSize(),
                            fontWeight = FontWeight.Bold
                        )
                        // Navigates to the address screen through the navigation action. The new
                        // address comes back as an AddrContentEventBus event handled by
                        // onAddrContentEventBus.
                        RoundButton(
                            onClick = { navController.navigate(R.id.action_paymentFragment_to_addressFragment) },
                            modifier = Modifier
                                .size(84.dp, 36.dp)
                                .border(1.dp, buttonBorderColor, RoundedCornerShape(80.dp)),
                            contentColor = outlineButtonColor,
                        ) {
                            Text(text = "변경")
                        }
                    }
                    // Shows the receiver name and the dot-formatted phone number separated by " /
                    // ".
                    Text(
                        text = order.address.receiverName + " / " + order.address.mobileNumber.phoneNumberDot(),
                        color = primaryTextColor,
                        fontSize = titleTextSize(),
                        fontWeight = FontWeight.Bold
                    )
                    // IntrinsicSize.Min sizes the row to its text, so the 2dp bar's fillMaxHeight
                    // matches the address text's height.
                    Row(
                        modifier = Modifier
                            .padding(top = 10.dp, bottom = 8.dp)
                            .height(IntrinsicSize.Min)
                    ) {
                        val address = order.address.address
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .fillMaxHeight()
                                .background(secondaryGray)
                        )
                        // Shows the postcode in parentheses, then the road address, and the detail
                        // address on a second line.
                        Text(
                            text = buildAnnotatedString {
                                append("(" + address.postNumber + ") ")
                                append(address.roadAddress)
                                append("\n")
                                append(address.roadAddressDetail)
                            },
                            modifier = Modifier.padding(start = 12.dp, top = 2.dp, bottom = 2.dp),
                            color = primaryTextColor,
                            fontSize = bodyTextSize(),
                            lineHeight = bodyLineHeight()
                        )
                    }
                } else {
                    // weight(1f) takes the box's remaining height, so the empty-state message and
                    // button sit centred in it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "아직 등록된 배송지가 없어요.",
                                color = Color.Black,
                                fontSize = emptyMessageTextSize()
                            )
                            RoundButton(
                                onClick = { navController.navigate(R.id.action_paymentFragment_to_addressFragment) },
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .size(263.dp, 48.dp)
                                    .clip(RoundedCornerShape(80.dp)),
                                contentColor = Color.White,
                                containerColor = accentColor,
                            ) {
                                Text(text = "배송지 등록")
                            }
                        }
                    }
                }
            }
            Column(modifier = Modifier.padding(top = 24.dp, bottom = 19.dp)) {
                Text(
                    text = "배송지 메모",
                    color = primaryTextColor,
                    fontSize = bodyTextSize(),
                    fontWeight = FontWeight.Medium
                )
                // Each keystroke updates deliveryMemo, which this field reads back as its value.
                InputTextField(
                    value = memo.value,
                    onValueChange = { memo.value = it },
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    placeholder = "메모를 입력하세요"
                )
            }
        }
    }

    /**
     * Shows the master checkbox and the individual checkboxes, keeping viewModel.isAllAgreed equal
     * to the AND of the required ones. Each individual row toggles its own flag and then
     * recomputes the master flag. The master row sets every flag, including the hidden third-party
     * one, to the same value.
     */
    @Composable
    fun composeAgreements() {
        // The remembered values are the view model's own state objects, so the checks persist when
        // this section leaves composition and the pay button sees the same flags.
        val isAllAgreed = remember { viewModel.isAllAgreed }
        val isOrderItemAgreed = remember { viewModel.isOrderItemAgreed }
        val isPersonalInfoAgreed = remember { viewModel.isPersonalInfoAgreed }
        val isAgencyTermsAgreed = remember { viewModel.isAgencyTermsAgreed }
        val isThirdPartyAgreed = remember { viewModel.isThirdPartyAgreed }
        // Recomputed on every composition from the current order rather than remembered. The
        // third-party row exists only when this is true.
        val hasThirdParty = viewModel.orderContentState.value.goodsOperatorsInfo.let { it.goodsOperatorsName.isNotEmpty() && it.providedPurpose.isNotEmpty() }
        val isOperatorsInfoVisible = remember { mutableStateOf(false) }
        val isTermsDialogVisible = remember { mutableStateOf(false) }

        // One terms dialog serves all three "보기" buttons.
        if (isTermsDialogVisible.value) {
            composeDialog(onDismiss = { isTermsDialogVisible.value = false })
        }
        // Re-runs whenever the master flag changes and copies it into the fragment's
        // isAllTermsAgreed.
        LaunchedEffect(isAllAgreed.value) {
            isAllTermsAgreed.value = viewModel.isAllAgreed.value
        }
        // Sets all five flags to the opposite of the current master value; for example, with the
        // master off, one tap turns every check on, including a hidden third-party check.
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(40.dp)
                .noRippleClickable(onClick = {
                    val agreed = !isAllAgreed.value
                    isAllAgreed.value = agreed
                    isOrderItemAgreed.value = agreed
                    isPersonalInfoAgreed.value = agreed
                    isAgencyTermsAgreed.value = agreed
                    isThirdPartyAgreed.value = agreed
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                resId = if (isAllAgreed.value) R.drawable.mo_btn_check_24_02_on else R.drawable.mo_btn_check_24_02_off,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "아래 내용에 모두 동의합니다.",
                modifier = Modifier.padding(start = 8.dp),
                color = primaryTextColor,
                fontSize = subtitleTextSize(),
                fontWeight = FontWeight.Bold
            )
        }
        HorizontalDivider(Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp))
        // Toggles its own flag, then sets the master to true only when the three required checks
        // are on and either the third-party check is on or there is no third party. For example,
        // with no third party, three checks on and the third-party flag off, the master becomes
        // true.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(40.dp)
                .noRippleClickable(onClick = {
                    isOrderItemAgreed.value = !isOrderItemAgreed.value
                    isAllAgreed.value = isOrderItemAgreed.value && isPersonalInfoAgreed.value &&
                            isAgencyTermsAgreed.value && (isThirdPartyAgreed.value || !hasThirdParty)
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                resId = if (isOrderItemAgreed.value) R.drawable.mo_btn_check_20_01_on else R.drawable.mo_btn_check_20_01_off,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "주문 상품 정보 동의",
                modifier = Modifier.padding(start = 8.dp),
                color = primaryTextColor,
                fontSize = bodyTextSize(),
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.weight(1f))
            // Opens the shared terms dialog rather than a dialog for this term alone.
            RoundButton(
                onClick = { isTermsDialogVisible.value = true },
                contentColor = secondaryGray,
            ) {
                Text(text = "보기")
            }
        }
        // Follows the same toggle-then-recompute rule as the order-item row.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(40.dp)
                .noRippleClickable(onClick = {
                    isPersonalInfoAgreed.value = !isPersonalInfoAgreed.value
                    isAllAgreed.value = isOrderItemAgreed.value && isPersonalInfoAgreed.value &&
                            isAgencyTermsAgreed.value && (isThirdPartyAgreed.value || !hasThirdParty)
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                resId = if (isPersonalInfoAgreed.value) R.drawable.mo_btn_check_20_01_on else R.drawable.mo_btn_check_20_01_off,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "개인정보 수집 및 이용 동의",
                modifier = Modifier.padding(start = 8.dp),
                color = primaryTextColor,
                fontSize = bodyTextSize(),
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.weight(1f))
            RoundButton(
                onClick = { isTermsDialogVisible.value = true },
                contentColor = secondaryGray,
            ) {
                Text(text = "보기")
            }
        }
        // Follows the same toggle-then-recompute rule as the order-item row.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(40.dp)
                .noRippleClickable(onClick = {
                    isAgencyTermsAgreed.value = !isAgencyTermsAgreed.value
                    isAllAgreed.value = isOrderItemAgreed.value && isPersonalInfoAgreed.value &&
                            isAgencyTermsAgreed.value && (isThirdPartyAgreed.value || !hasThirdParty)
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                resId = if (isAgencyTermsAgreed.value) R.drawable.mo_btn_check_20_01_on else R.drawable.mo_btn_check_20_01_off,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "예시마켓 구매약관 동의",
                modifier = Modifier.padding(start = 8.dp),
                color = primaryTextColor,
                fontSize = bodyTextSize(),
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.weight(1f))
            RoundButton(
                onClick = { isTermsDialogVisible.value = true },
                contentColor = secondaryGray,
            ) {
                Text(text = "보기")
            }
        }
        // The third-party row appears only when both the operator name and the provided purpose
        // are non-empty. When it is hidden, isThirdPartyAgreed can be changed on this screen only
        // through the master row, and the AND above does not require it.
        if (hasThirdParty) {
            // Because this row exists only when a third party is present, its recompute requires
            // the third-party flag outright.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .height(40.dp)
                    .noRippleClickable(onClick = {
                        isThirdPartyAgreed.value = !isThirdPartyAgreed.value
                        isAllAgreed.value = isOrderItemAgreed.value && isPersonalInfoAgreed.value &&
                                isAgencyTermsAgreed.value && isThirdPartyAgreed.value
                    }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                DrawableImage(
                    resId = if (isThirdPartyAgreed.value) R.drawable.mo_btn_check_20_01_on else R.drawable.mo_btn_check_20_01_off,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = "개인정보 제3자 정보 제공 동의",
                    modifier = Modifier.padding(start = 8.dp),
                    color = primaryTextColor,
                    fontSize = bodyTextSize(),
                    fontWeight = FontWeight.Normal
                )
                Spacer(modifier = Modifier.weight(1f))
                // Opens the operator-info dialog for the current order's goodsOperatorsInfo.
                RoundButton(
                    onClick = { isOperatorsInfoVisible.value = true },
                    contentColor = secondaryGray,
                ) {
                    Text(text = "보기")
                }
                // The dialog is composed inside the row only while visible, and its dismiss
                // callback hides it.
                if (isOperatorsInfoVisible.value) {
                    composeGoodsOperatorsInfo(
                        operatorsInfo = viewModel.orderContentState.value.goodsOperatorsInfo,
                        onDismiss = { isOperatorsInfoVisible.value = false }
                    )
                }
            }
        }
        // Adds 38dp of space after the last agreement row, at the end of the scrolling content.
        Spacer(modifier = Modifier.height(38.dp))
    }

    /**
     * Shows the operator's name and the provided purpose in a dialog. Both the confirm button and
     * an outside dismiss call onDismiss.
     */
    @Composable
    fun composeGoodsOperatorsInfo(operatorsInfo: GoodOperatorsInfo, onDismiss: () -> Unit) {
        // With usePlatformDefaultWidth turned off, fillMaxWidth can span the screen.
        // decorFitsSystemWindows is turned off as well.
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // Padding before the background leaves a 16dp margin around the white card, and
            // padding after it adds 16dp inside the card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                Text(
                    text = operatorsInfo.goodsOperatorsName,
                    color = primaryTextColor,
                    fontSize = titleTextSize(),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = operatorsInfo.providedPurpose,
                    modifier = Modifier.padding(top = 8.dp),
                    color = primaryTextColor,
                    fontSize = bodyTextSize()
                )
                BottomButton(
                    text = AnnotatedString("확인"),
                    modifier = Modifier.padding(top = 16.dp),
                    enabled = true,
                    onClick = { onDismiss() }
                )
            }
        }
    }

    /**
     * 요청사항 답변없음 혹은 답변있음
     */
    @Composable
    fun composeGoodsQuestions(
        questionList: List<GoodsQuestionInfo>,
    ) {
        // Lists each question with a text field. The answer is written both to local state for
        // display and to the question object that the pay button checks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 8.dp)
        ) {
            SectionTitle("추가 입력 정보")
            // Questions are numbered from 1 by list position. The remembered answer inside the
            // loop is tied to that position in composition and starts from the question's stored
            // reply.
            questionList.forEachIndexed { index, orderInfo ->
                val questionAnswer = remember { mutableStateOf(orderInfo.reply) }
                Row(
                    modifier = Modifier.padding(top = 24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Mandatory questions, those with mandatoryYn exactly "Y", get a " * " mark in
                    // mandatoryMarkColor after the question text.
                    Text(
                        text = buildAnnotatedString {
                            append((index + 1).toString() + ". " + orderInfo.question)
                            if (orderInfo.mandatoryYn == "Y") {
                                withStyle(SpanStyle(color = mandatoryMarkColor)) {
                                    append(" * ")
                                }
                            }
                        },
                        color = primaryTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Medium
                    )
                }
                // Writing orderInfo.reply is what clears the pay button's mandatory-answer check;
                // the local state only redraws the field.
                InputTextField(
                    value = questionAnswer.value,
                    onValueChange = {
                        questionAnswer.value = it
                        orderInfo.reply = it
                    },
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    placeholder = "정보 입력"
                )
            }
            HorizontalDivider(Modifier.padding(top = 24.dp, bottom = 15.dp))
        }
    }


    /**
     * Shows a full-screen white dialog with a close button. A spinner shows until the dialog's box
     * is first laid out.
     */
    @Composable
    fun composeDialog(
        onDismiss: () -> Unit
    ) {
        val isLoaded = remember { mutableStateOf(false) }
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .onGloballyPositioned { isLoaded.value = true }
            ) {
                if (!isLoaded.value) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                // The close button in the top-end corner calls onDismiss, just as the dialog's own
                // dismiss request does.
                RoundButton(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                ) {
                    Text(text = "닫기")
                }
            }
        }
    }

}

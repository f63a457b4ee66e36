/*
 * Loads one order's detail by the order number from the navigation arguments and renders it as a
 * scrollable Compose screen. PurchaseDetailScreen collects the view model's purchaseDetail flow. A
 * Loading result shows a loading indicator, an Error result dismisses it and opens an error
 * dialog, and a Success result stores the PurchaseContent that all the sections read. The sections
 * are summary, goods, delivery, payment, refund history and refund guide; PurchasedGoods also
 * writes the reservation date and time into each detail item. Cancel, tracking and review clicks
 * call the view model, whose routeFlow is collected in setupView and passed to navigateToUrl.
 */
package com.fenvovik.semo.ui.screen.payment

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import button.SemoButton
import com.fenvovik.semo.common.BookOrderStateCd
import com.fenvovik.semo.common.dateToAmPmString
import com.fenvovik.semo.common.dateToString
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.common.decryptMobileNumber
import com.fenvovik.semo.common.getDateDay
import com.fenvovik.semo.common.phoneNumberDot
import com.fenvovik.semo.common.stringToDate
import com.fenvovik.semo.model.OrderGoodsQuestionInfo
import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.model.RefundItem
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import components.BaseScreen
import composable.SectionTitle
import components.PaymentPriceInfo
import components.PurchasedGoodsList
import dagger.hilt.android.AndroidEntryPoint
import dialog.dismissLoading
import loading.showErrorDialog
import loading.showLoading
import image.ResourceImage
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch
import mok.android.R
import palette.AccentColor
import palette.BadgeBackground
import palette.BadgeTextColor
import palette.CardBorderColor
import palette.DeliveryInfoBackground
import palette.DisabledBorderColor
import palette.DisabledButtonColor
import palette.DividerBarColor
import palette.GuideTextColor
import palette.HighlightColor
import palette.PaleBackground
import palette.PrimaryColor
import palette.PrimaryTextColor
import palette.ReplyBackground
import palette.ReplyTextColor
import palette.ReviewButtonColor
import palette.SecondaryTextColor
import palette.StatusBarBackground
import palette.TotalLabelColor
import style.ButtonTextColor
import style.DisabledButtonTextColor
import theme.badgeTextSize
import theme.bodyTextSize
import theme.detailTextSize
import theme.emphasisTextSize
import theme.headlineTextSize
import theme.infoTextSize
import theme.lineHeightTextSize
import theme.scaledSp
import theme.subtitleTextSize
import widget.BulletDot
import widget.LineDivider

/**
 * The Hilt annotation takes BaseComposeFragment as its argument, so the generated
 * Hilt_PayPurchaseDetailFragment superclass extends BaseComposeFragment. That is how this fragment
 * gets both injection and the base class's binding, navController, activityViewModel and
 * navigateToUrl.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class PayPurchaseDetailFragment : Hilt_PayPurchaseDetailFragment() {

    /**
     * This is the same string passed as screenName to BaseScreen in PurchaseDetailScreen, so
     * change both together.
     */
    override fun screenName() = "my/payment/detail"

    /**
     * The view model is scoped to this fragment by viewModels(), so every composable below reads
     * and calls the same instance. It holds purchaseDetail, routeFlow and showCompletedInfo.
     */
    private val viewModel by viewModels<PayPurchaseViewModel>()

    /**
     * These are the Safe Args generated arguments for this destination; only orderNumber is read,
     * in setupView.
     */
    private val navArgs by navArgs<PayPurchaseDetailFragmentArgs>()

    /**
     * The order of steps matters. The detail request comes first, so its result is on
     * purchaseDetail when the screen composes. Route collection comes next, so navigation requests
     * are never missed while the view exists. The Compose content is set last.
     */
    override fun setupView() {
        // The answer comes back as a NetworkResult on viewModel.purchaseDetail, which
        // PurchaseDetailScreen collects and reacts to.
        viewModel.requestOrderDetail(navArgs.orderNumber)
        // Cancel and review open their screens by the app's deep-link paths.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.routeFlow.collect { navigateToUrl(it) } }

        // composeView comes from the base class's view binding and hosts the whole Compose tree of
        // this fragment.
        val composeView = binding.composeView
        composeView.setContent {
            PurchaseDetailScreen()
        }
    }

    /**
     * This root composable turns the detail result into UI. It also owns the scroll state and the
     * coroutine scope that the summary's refund button uses to jump to the bottom of the page.
     */
    @Composable
    fun PurchaseDetailScreen() {
        // The content stays null until the first Success, so BaseScreen renders an empty body
        // until then. Because it is remembered, a later Loading or Error result leaves the last
        // loaded content on screen.
        var purchaseContent by remember { mutableStateOf<PurchaseContent?>(null) }
        // This one scroll state is shared by the Column below and by the refund-history click,
        // which reads its maxValue.
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()

        // collectAsState recomposes this function on each new emission. The when block runs on
        // every recomposition, so dismissLoading and showLoading are called during composition
        // each time, not once per result. A result that is not Success, Error or Loading falls to
        // the else branch and changes nothing.
        when (val result = viewModel.purchaseDetail.collectAsState().value) {
            is NetworkResult.Success -> {
                dismissLoading()
                // result.data is cast with `as`, so data of any other type throws
                // ClassCastException here. Writing the state during composition does not loop:
                // assigning the same reference again is an equal value under mutableStateOf's
                // default structural policy, so it does not invalidate the state.
                purchaseContent = result.data as PurchaseContent
            }

            is NetworkResult.Error -> {
                dismissLoading()
                // The context is read once during composition and captured by the effect lambda
                // below, which runs in a coroutine.
                val context = requireContext()
                // The effect is keyed on result, so the dialog opens once for each distinct Error
                // value rather than on every recomposition. The dialog also receives
                // navController, which gives it a way to navigate.
                LaunchedEffect(result) { showErrorDialog(context, result.code, result.message, true, navController) }
            }

            is NetworkResult.Loading -> {
                // This runs during composition, so it repeats on any recomposition that happens
                // while the result is still Loading.
                showLoading(requireContext(), true)
            }

            else -> Unit
        }

        // BaseScreen receives the activity view model, nav controller, context and host activity
        // from the base fragment, and wraps the content on a full-size white background.
        BaseScreen(
            activityViewModel,
            navController,
            requireContext(),
            baseActivity(),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            screenName = "my/payment/detail",
        ) {
            // Nothing is drawn inside BaseScreen until content exists, so every section below may
            // assume a loaded PurchaseContent.
            purchaseContent?.let { content ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // The callback launches animateScrollTo(maxValue) in the remembered scope,
                    // which scrolls to the very end of this Column. That end is where
                    // RefundHistory and RefundGuide sit, so the jump depends on those sections
                    // staying last.
                    OrderSummary(content) {
                        coroutineScope.launch {
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }
                    // The sections are composed in this fixed order and all receive the same
                    // content object; PurchasedGoods writes into its detail items while composing.
                    PurchasedGoods(content)
                    BookDeliveryInfo(content)
                    PaymentAmount(content)
                    RefundHistory(content)
                    RefundGuide(content)
                }
            }
        }
    }

    /**
     * This shows the cancel and refund rules, and a cancel button whose enabled state depends on
     * order status and cancelPossibleDate. isLecture switches several labels and rules. The call
     * in PurchaseDetailScreen omits it, so there the non-lecture variant is rendered.
     */
    @Composable
    fun RefundGuide(content: PurchaseContent, isLecture: Boolean = false) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(PaleBackground)
        ) {
            // The calendar is created in the Asia/Seoul zone and set to the Date parsed from
            // cancelPossibleDate with the pattern yyyy-MM-dd. Its time is used both for the red
            // deadline text and for the isCancelable comparison below.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            calendar.time = content.cancelPossibleDate.stringToDate("yyyy-MM-dd")
            (calendar.clone() as Calendar).add(Calendar.DATE, 1)

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 30.dp)
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the section heading, in a fixed 56dp row with the text centred
                // vertically.
                Text(
                    "\ucde8\uc18c \ubc0f \ud658\ubd88 \uc548\ub0b4",
                    color = Color.Black,
                    fontSize = headlineTextSize(),
                    fontWeight = FontWeight.Bold
                )
            }

            // This is the white rounded card that holds every rule line; its inner Column carries
            // the horizontal padding of all the text.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(top = 20.dp, bottom = 20.dp)
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 18.dp, end = 20.dp)
                ) {
                    // The bracketed group label picks one of two literals by isLecture.
                    Text(
                        "[" + (if (isLecture) "\uac15\uc5f0" else "\uccb4\ud5d8") + "]",
                        color = GuideTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Light
                    )

                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        // The annotated string puts the deadline date, formatted from
                        // calendar.timeInMillis with the year-month-day pattern, in a red span. A
                        // fixed sentence follows it in the Text's default GuideTextColor.
                        val cancelUntilText = buildAnnotatedString {
                            withStyle(SpanStyle(color = Color.Red)) {
                                append(calendar.timeInMillis.dateToString("yyyy\ub144 MM\uc6d4 dd\uc77c"))
                            }
                            append("\uae4c\uc9c0 \uad6c\ub9e4\ub0b4\uc5ed\uc5d0\uc11c \uc9c1\uc811 \ucde8\uc18c\ud560 \uc218 \uc788\uc73c\uba70, \uacb0\uc81c \uae08\uc561\uc740 100% \ud658\ubd88\ub429\ub2c8\ub2e4.")
                        }
                        Text(
                            cancelUntilText,
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        // The sentence is assembled from isLecture. The day count inserted is 2
                        // when isLecture is true and 4 otherwise, and a different trailing
                        // sentence is appended in each case. A plain String is enough here because
                        // no span is styled.
                        val refundRuleText = buildString {
                            append(
                                (if (isLecture) "\uac15\uc5f0\uc77c" else "\uccb4\ud5d8\uc77c") +
                                        " \uae30\uc900 " + (if (isLecture) "2" else "4") + "\uc77c \uc774\ub0b4"
                            )
                            if (isLecture) {
                                append("\uc5d0\ub294 \uc608\uc57d \ucde8\uc18c \ubc0f \ud658\ubd88\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.")
                            } else {
                                append("\uc778 \uacbd\uc6b0\uc5d0\ub294 1:1 \ubb38\uc758\ub97c \ud1b5\ud574 \ucde8\uc18c \uc694\uccad\uc744 \ud560 \uc218 \uc788\uc73c\uba70, \uacb0\uc81c \uae08\uc561\uc5d0\uc11c \ucde8\uc18c \uc218\uc218\ub8cc \ucc28\uac10 \ud6c4 \ud658\ubd88\ub429\ub2c8\ub2e4.")
                            }
                        }
                        Text(
                            refundRuleText,
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    // The multi-line tiered list appears only for the non-lecture variant. It uses
                    // lineHeight 20 instead of 17 because its lines are separated by newlines
                    // inside one Text.
                    if (!isLecture) {
                        Text(
                            "- \uccb4\ud5d8\uc77c 4\uc77c \uc804: \ub3c4\uc11c \uc655\ubcf5 \ubc30\uc1a1\ube44 \uc81c\uc678\ud55c \uae08\uc561+\uccb4\ud5d8 \uae08\uc561\uc758 70% \ud658\ubd88\n- \uccb4\ud5d8\uc77c 3\uc77c \uc804: \ub3c4\uc11c \uc655\ubcf5 \ubc30\uc1a1\ube44 \uc81c\uc678\ud55c \uae08\uc561+\uccb4\ud5d8 \uae08\uc561\uc758 50% \ud658\ubd88\n- \uccb4\ud5d8\uc77c 2\uc77c \uc804: \ub3c4\uc11c \uc655\ubcf5 \ubc30\uc1a1\ube44 \uc81c\uc678\ud55c \uae08\uc561+\uccb4\ud5d8 \uae08\uc561\uc758 30% \ud658\ubd88\n- \uccb4\ud5d8\uc77c 1\uc77c \uc804~\ub2f9\uc77c: \ud658\ubd88 \ubd88\uac00",
                            modifier = Modifier.padding(start = 9.dp, top = 10.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(20f)
                        )
                    }

                    // This bullet and the next are shown for both variants.
                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        Text(
                            "\ubc95\uc815 \uc804\uc5fc\ubcd1 \ud655\uc9c4\uc758 \uacbd\uc6b0, \ucde8\uc18c \uc694\uccad\uc77c\uacfc \ubb34\uad00\ud558\uac8c 1:1 \ubb38\uc758\ub97c \ud1b5\ud574 \uc99d\ube59 \uc11c\ub958 \uc81c\ucd9c \ud6c4 100% \ud658\ubd88\ub429\ub2c8\ub2e4.",
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        Text(
                            "\ucd5c\uc18c \uc778\uc6d0 \ubbf8\ub2ec, \uae30\uc0c1\uc545\ud654, \ucc9c\uc7ac\uc9c0\ubcc0 \ub4f1 \ubd80\ub4dd\uc774\ud55c \uc0ac\uc720\ub85c \uc0c1\ud488 \uc9c4\ud589\uc774 \ubd88\uac00\ud55c \uacbd\uc6b0 \uc548\ub0b4 \ud6c4 100% \ud658\ubd88\ub429\ub2c8\ub2e4.",
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    // The second group label is always shown, whatever the value of isLecture. It
                    // begins the rules that apply when the goods include books.
                    Text(
                        "[\ub3c4\uc11c]",
                        modifier = Modifier.padding(top = 20.dp),
                        color = GuideTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Light
                    )

                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        Text(
                            "\uc0c1\ud488 \uad6c\uc131\uc5d0 \ub3c4\uc11c\uac00 \ud3ec\ud568\ub41c \uacbd\uc6b0, \ub3c4\uc11c \uc218\ub839 \ud6c4 7\uc77c \uc774\ub0b4 1:1 \ubb38\uc758\ub97c \ud1b5\ud574 \ubc18\ud488 \ubc0f \ud658\ubd88\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.",
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    // Unlike the other bullet rows, this one centres the dot vertically instead of
                    // top-aligning it. With text that wraps, the dot therefore sits mid-height
                    // rather than at the first line.
                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        Text(
                            "\ubc18\ud488 \uc0ac\uc720\uc5d0 \ub530\ub77c \ub2e4\uc74c\uacfc \uac19\uc774 \ubc30\uc1a1\ube44 \ucc28\uac10 \ud6c4 \ud658\ubd88\ub429\ub2c8\ub2e4.",
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }

                    // This two-line list follows the previous bullet with the same indent and line
                    // height as the tiered list above.
                    Text(
                        "- \uc790\uc0ac \uadc0\ucc45(\ub3c4\uc11c \ud6fc\uc190 \ub4f1): \ubc30\uc1a1\ube44 \ubbf8\ucc28\uac10\n- \uace0\uac1d \uadc0\ucc45(\ub2e8\uc21c \ubcc0\uc2ec \ub4f1): \uc655\ubcf5 \ubc30\uc1a1\ube44 5,000\uc6d0 \ucc28\uac10 \ud6c4 \ud658\ubd88",
                        modifier = Modifier.padding(start = 9.dp, top = 10.dp),
                        color = GuideTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Light,
                        lineHeight = scaledSp(20f)
                    )

                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        BulletDot(2.dp, GuideTextColor)
                        Text(
                            "\ub3c4\uc11c \uc0c1\ud0dc \ubd88\ub7c9 \uc2dc 1:1 \ubb38\uc758\ub97c \ud1b5\ud574 \uad50\ud658 \uc694\uccad\uc744 \ud560 \uc218 \uc788\uc73c\uba70, \uac19\uc740 \ub3c4\uc11c\ub85c\ub9cc \uad50\ud658\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.",
                            modifier = Modifier.padding(start = 4.dp),
                            color = GuideTextColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Light,
                            lineHeight = scaledSp(17f)
                        )
                    }
                }
            }

            // Cancelable only while the order is active and today is not past the cancel deadline.
            val today = System.currentTimeMillis().dateToString("yyyy-MM-dd").stringToDate("yyyy-MM-dd")
            // today and calendar.time both come from strings in the yyyy-MM-dd pattern, so the
            // comparison is effectively by day. If the deadline parses to day D, then on day D
            // today is not after it and the button is enabled; on day D+1 it is disabled. The
            // statuses CANCELED and PURCHASE_DECIDED disable it regardless of the date.
            val isCancelable = content.orderStatusCode != "CANCELED" &&
                    content.orderStatusCode != "PURCHASE_DECIDED" &&
                    !today.after(calendar.time)

            // The arguments are positional: onClick, modifier, enabled, then colours for the
            // enabled and disabled states. The border colour follows isCancelable as well, so a
            // disabled button also shows DisabledBorderColor. The click passes only the order
            // number to cancelOrder.
            SemoButton(
                { viewModel.cancelOrder(content.orderNumber) },
                Modifier
                    .padding(16.dp, 24.dp, 16.dp, 24.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(
                        1.dp,
                        if (isCancelable) PrimaryColor else DisabledBorderColor,
                        RoundedCornerShape(16.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                isCancelable,
                PrimaryColor,
                ButtonTextColor,
                DisabledButtonColor,
                DisabledButtonTextColor,
            ) {
                Text("구매 취소")
            }
        }
    }

    /**
     * This shows the shipping notices, the recipient card and an optional tracking button. The
     * card's name and status badge appear only when the order has detail items, and the memo and
     * tracking parts depend on their fields being non-empty.
     */
    @Composable
    fun BookDeliveryInfo(content: PurchaseContent) {
        Column(
            modifier = Modifier
                .padding(16.dp, 5.dp, 16.dp, 19.dp)
                .fillMaxWidth()
        ) {
            // The section title is placed above two notice lines on a tinted rounded background.
            SectionTitle("\ub3c4\uc11c \ubc30\uc1a1 \uc815\ubcf4")

            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .background(DeliveryInfoBackground, RoundedCornerShape(16.dp))
                    .padding(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ResourceImage(R.drawable.mo_ic_noti_16_01, null, Modifier.size(16.dp))
                    Text(
                        "\uc0c1\ud488\uc5d0 \ud3ec\ud568\ub41c \ub3c4\uc11c\ub97c \ubc1b\uc544\ubcf4\uc2e4 \ubc30\uc1a1\uc9c0\uc5d0\uc694.",
                        modifier = Modifier.padding(start = 2.dp),
                        color = SecondaryTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Normal
                    )
                }

                // Shipping is scheduled for the day after the cancel deadline.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                calendar.time = content.cancelPossibleDate.stringToDate("yyyy-MM-dd")
                // Calendar.add rolls over month and year boundaries, so a deadline on the last day
                // of a month yields the first day of the next month in the shipping text.
                calendar.add(Calendar.DATE, 1)

                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ResourceImage(R.drawable.mo_ic_noti_16_01, null, Modifier.size(16.dp))
                    Text(
                        "\uc785\ub825\ud558\uc2e0 \ubc30\uc1a1\uc9c0\ub85c " +
                                calendar.timeInMillis.dateToString("yyyy\ub144 MM\uc6d4 dd\uc77c") +
                                "\uc5d0 \ubc1c\uc1a1 \uc608\uc815\uc774\uc5d0\uc694.",
                        modifier = Modifier.padding(start = 2.dp),
                        color = SecondaryTextColor,
                        fontSize = bodyTextSize(),
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            Column(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .border(1.dp, CardBorderColor, RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            ) {
                // The delivery name and the status badge are drawn only when orderDetailList has
                // at least one entry. An empty list starts the card directly with the receiver
                // line.
                if (content.orderDetailList.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            content.orderDeliveryAddressInfo.deliveryName,
                            color = PrimaryTextColor,
                            fontSize = subtitleTextSize(),
                            fontWeight = FontWeight.SemiBold
                        )
                        Box(
                            modifier = Modifier
                                .wrapContentWidth()
                                .background(BadgeBackground, RoundedCornerShape(4.dp))
                                .padding(5.dp, 4.dp, 5.dp, 4.dp)
                        ) {
                            // The seven known bookOrderStatusCode strings map to the matching
                            // BookOrderStateCd entry's deliveryOrderNm. Any other code, including
                            // an empty one, falls back to the fixed literal in the else branch.
                            val deliveryOrderNm = when (content.bookOrderStatusCode) {
                                "DELIVERED" -> BookOrderStateCd.DELIVERED.deliveryOrderNm
                                "DELIVERY_WAITING" -> BookOrderStateCd.DELIVERY_WAITING.deliveryOrderNm
                                "SOLDOUT" -> BookOrderStateCd.SOLDOUT.deliveryOrderNm
                                "DELIVERY_CANCELED" -> BookOrderStateCd.DELIVERY_CANCELED.deliveryOrderNm
                                "DELIVERING" -> BookOrderStateCd.DELIVERING.deliveryOrderNm
                                "DELIVERY_REQUESTED" -> BookOrderStateCd.DELIVERY_REQUESTED.deliveryOrderNm
                                "DELIVERY_REQUEST_FAIL" -> BookOrderStateCd.DELIVERY_REQUEST_FAIL.deliveryOrderNm
                                else -> "\uc0c1\ud488\ub300\uae30"
                            }
                            Text(
                                deliveryOrderNm,
                                color = BadgeTextColor,
                                fontSize = badgeTextSize(),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }

                // When the dot-formatted mobile number is empty, only the receiver name is shown;
                // otherwise the text is the name, a slash separator and the formatted number.
                // phoneNumberDot is evaluated twice, once for the check and once for the text.
                val receiverText = buildString {
                    append(content.orderDeliveryAddressInfo.receiverName)
                    if (content.orderDeliveryAddressInfo.mobileNumber.phoneNumberDot().isNotEmpty()) {
                        append(" / ")
                        append(content.orderDeliveryAddressInfo.mobileNumber.phoneNumberDot())
                    }
                }
                Text(
                    receiverText,
                    color = PrimaryTextColor,
                    fontSize = subtitleTextSize(),
                    fontWeight = FontWeight.SemiBold
                )

                // IntrinsicSize.Min gives the Row a definite height taken from the address text.
                // That lets the 2dp bar's fillMaxHeight stretch to match the text inside the
                // vertically scrolling parent, where the height would otherwise be unbounded.
                Row(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top
                ) {
                    val address = content.orderDeliveryAddressInfo.address
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight()
                            .background(DividerBarColor)
                    )
                    // The address is built as the post number in parentheses followed by a space
                    // and the road address, then a newline and the detail address. For example,
                    // post number 12345 gives "(12345) " before the road address.
                    val addressText = buildAnnotatedString {
                        append("(" + address.postNumber + ") ")
                        append(address.roadAddress)
                        append("\n")
                        append(address.roadAddressDetail)
                    }
                    Text(
                        addressText,
                        modifier = Modifier.padding(start = 12.dp, top = 2.dp, bottom = 2.dp),
                        color = PrimaryTextColor,
                        fontSize = infoTextSize(),
                        lineHeight = lineHeightTextSize()
                    )
                }

                // The divider, memo title and memo box appear only for a non-empty
                // deliveryMessage. The memo row reuses the bar-and-text layout of the address row.
                if (content.orderDeliveryAddressInfo.deliveryMessage.isNotEmpty()) {
                    LineDivider(Modifier.padding(top = 10.dp, bottom = 16.dp))
                    Text(
                        "\ubc30\uc1a1\uc9c0 \uba54\ubaa8",
                        color = PrimaryTextColor,
                        fontSize = subtitleTextSize(),
                        fontWeight = FontWeight.SemiBold
                    )
                    Row(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .fillMaxHeight()
                                .background(DividerBarColor)
                        )
                        Text(
                            content.orderDeliveryAddressInfo.deliveryMessage,
                            modifier = Modifier.padding(start = 12.dp, top = 2.dp, bottom = 2.dp),
                            color = PrimaryTextColor,
                            fontSize = infoTextSize(),
                            lineHeight = lineHeightTextSize()
                        )
                    }
                }

                // The card's padding is set only at start, top and end, so this spacer supplies
                // its bottom gap.
                Spacer(Modifier.height(24.dp))
            }

            // The tracking button is shown only when an invoice number exists. It passes that
            // number to trackDelivery.
            if (content.invoiceNumber.isNotEmpty()) {
                SemoButton(
                    onClick = { viewModel.trackDelivery(content.invoiceNumber) },
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .border(1.dp, AccentColor, RoundedCornerShape(16.dp))
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(Color.White, RoundedCornerShape(16.dp)),
                ) {
                    Text("배송 조회")
                }
            }
        }
    }

    /**
     * Before rendering, this copies the order-level reservation date and time into every detail
     * item, which mutates the objects held by content. It repeats on every recomposition.
     * PurchasedGoodsList then gets the items together with the sum of their salePrice; for
     * example, items priced 10000, 5000 and 0 give 15000.
     */
    @Composable
    fun PurchasedGoods(content: PurchaseContent) {
        val orderDetailList = content.orderDetailList
        Column(
            modifier = Modifier
                .padding(16.dp, 5.dp, 16.dp, 19.dp)
                .fillMaxWidth()
        ) {
            SectionTitle("\uad6c\ub9e4 \uc0c1\ud488", Modifier.padding(bottom = 21.dp))

            for (detail in orderDetailList) {
                detail.reservationPossibleDate = content.reservationDate
                detail.reservationPossibleStartTime = content.reservationTime
            }
            // sumOf over an empty list yields zero.
            val totalSalePrice = orderDetailList.sumOf { it.salePrice }

            PurchasedGoodsList(orderDetailList, totalSalePrice)
        }
    }

    /**
     * This renders each question as a numbered heading with its reply in a tinted rounded box.
     * Numbering starts at 1 because it uses index + 1, so the first question shows as "1. "
     * followed by its text.
     */
    @Composable
    fun AdditionalInfo(questions: List<OrderGoodsQuestionInfo>) {
        Column(
            modifier = Modifier
                .padding(16.dp, 5.dp, 16.dp, 8.dp)
                .fillMaxWidth()
        ) {
            SectionTitle("\ucd94\uac00 \uc785\ub825 \uc815\ubcf4", Modifier.padding(bottom = 4.dp))

            questions.forEachIndexed { index, info ->
                val replyState = remember { mutableStateOf(info.reply) }

                Row(
                    modifier = Modifier.padding(top = 24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "${index + 1}. ${info.question}",
                        color = PrimaryTextColor,
                        fontSize = infoTextSize(),
                        fontWeight = FontWeight.Medium
                    )
                }

                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(ReplyBackground, RoundedCornerShape(16.dp))
                        .padding(16.dp, 14.dp, 16.dp, 14.dp)
                ) {
                    Text(
                        info.reply,
                        color = ReplyTextColor,
                        fontSize = detailTextSize(),
                        fontWeight = FontWeight.Normal,
                        lineHeight = lineHeightTextSize()
                    )
                }
            }
        }
    }

    /**
     * This shows a heading, the order's total refunded amount formatted by decimalFormat with a
     * currency suffix, then one RefundItemView for each entry in cancelOrderDetailList. An empty
     * list leaves only the heading and the total row.
     */
    @Composable
    fun RefundHistory(content: PurchaseContent) {
        Text(
            "\ud658\ubd88 \ub0b4\uc5ed",
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 20.dp),
            color = Color.Black,
            fontSize = headlineTextSize(),
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
        ) {
            LineDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "\ucd1d \ud658\ubd88 \uc644\ub8cc \uae08\uc561",
                    color = TotalLabelColor,
                    fontSize = emphasisTextSize(),
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    content.refundPrice.decimalFormat() + "\uc6d0",
                    color = HighlightColor,
                    fontSize = emphasisTextSize(),
                    fontWeight = FontWeight.SemiBold
                )
            }

            for (item in content.cancelOrderDetailList) {
                RefundItemView(item)
            }
        }
    }

    /**
     * This shows the order number, purchase time and buyer as label and value rows, then a block
     * chosen by orderStatusCode. That block is a cancelled notice with a refund-history button, a
     * completed block with a review button, or a status banner. onRefundHistoryClick is supplied
     * by the caller; PurchaseDetailScreen uses it to scroll to the bottom.
     */
    @Composable
    fun OrderSummary(content: PurchaseContent, onRefundHistoryClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label combines width(90.dp) with weight(1f) inside the Row. The value Text after
            // it carries a fixed 64dp start padding and a 16dp end padding. The other two rows use
            // the same pattern.
            Text(
                "\uc8fc\ubb38\ubc88\ud638",
                modifier = Modifier
                    .width(90.dp)
                    .weight(1f),
                color = SecondaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
            Text(
                content.orderNumber,
                modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                color = PrimaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        LineDivider(Modifier.padding(start = 16.dp, end = 16.dp))

        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "\uad6c\ub9e4\uc77c\uc2dc",
                modifier = Modifier
                    .width(90.dp)
                    .weight(1f),
                color = SecondaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
            // paymentCompleteDate is formatted with yyyy-MM-dd, and the dashes are replaced with
            // dots. That same string is then passed to getDateDay(isFull = false), and
            // dateToAmPmString is appended, all separated by spaces. The result is the dotted
            // date, a short day name, then the AM/PM time.
            val purchaseDateText =
                content.paymentCompleteDate.dateToString("yyyy-MM-dd").replace("-", ".") + " " +
                        content.paymentCompleteDate.dateToString("yyyy-MM-dd").getDateDay(isFull = false) + " " +
                        content.paymentCompleteDate.dateToAmPmString()
            Text(
                "$purchaseDateText",
                modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                color = PrimaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "\uad6c\ub9e4\uc790",
                modifier = Modifier
                    .width(90.dp)
                    .weight(1f),
                color = SecondaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
            // The buyer's mobile number is decrypted and then dot-formatted. Unlike the receiver
            // line in BookDeliveryInfo, the slash separator is always added here, even when the
            // formatted number is empty.
            Text(
                content.memberName + " / " + content.mobileNumber.decryptMobileNumber().phoneNumberDot(),
                modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                color = PrimaryTextColor,
                fontSize = infoTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        // The divider is drawn only for statuses that reach the else branch below, so it separates
        // the buyer row from the status banner.
        if (content.orderStatusCode != "CANCELED" && content.orderStatusCode != "PURCHASE_DECIDED") {
            LineDivider(Modifier.padding(start = 16.dp, end = 16.dp))
        }

        // Only CANCELED and PURCHASE_DECIDED get their own branches; every other status code,
        // including unknown ones, shows the banner text from getOrderStatusText.
        when (content.orderStatusCode) {
            "CANCELED" -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 16.dp, 16.dp, 11.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "\ucde8\uc18c\ub41c \uc0c1\ud488\uc785\ub2c8\ub2e4.",
                        color = PrimaryTextColor,
                        fontSize = infoTextSize(),
                        fontWeight = FontWeight.SemiBold
                    )
                    // This click does not navigate; it calls the caller's callback, which scrolls
                    // the page down to the refund history.
                    SemoButton(
                        onClick = { onRefundHistoryClick() },
                        backgroundColor = AccentColor,
                    ) {
                        Text("환불 내역 보기")
                    }
                }
            }

            "PURCHASE_DECIDED" -> {
                // The whole completed block, heading and review button included, renders only
                // while showCompletedInfo holds true. Otherwise a PURCHASE_DECIDED order shows
                // nothing below the buyer row.
                if (viewModel.showCompletedInfo.value) {
                    Spacer(Modifier.height(24.dp))
                    Text(
                        "\uc0c1\ud488 \uc774\uc6a9\uc774 \uc644\ub8cc\ub418\uc5c8\uc5b4\uc694.",
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        color = Color.Black,
                        fontSize = headlineTextSize(),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                    // A goodsReviewId of 0 is treated as "no review yet". It adds the prompt line
                    // here and selects the first of the two button labels below; any other id
                    // selects the second label.
                    if (content.goodsReviewId == 0) {
                        Text(
                            "\ub2e4\ub978 \ubd84\ub4e4\uc5d0\uac8c \ub3c4\uc6c0\uc774 \ub420 \uc218 \uc788\ub3c4\ub85d \ud6c4\uae30\ub97c \ub0a8\uaca8\uc8fc\uc138\uc694",
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            color = HighlightColor,
                            fontSize = bodyTextSize(),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                    // writeReview receives the whole content, so the view model can decide between
                    // writing a review and viewing one from goodsReviewId.
                    SemoButton(
                        onClick = { viewModel.writeReview(content) },
                        modifier = Modifier
                            .padding(16.dp, 16.dp, 16.dp, 11.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        backgroundColor = ReviewButtonColor,
                        contentColor = AccentColor,
                    ) {
                        Text(if (content.goodsReviewId == 0) "후기 작성하기" else "후기 보기")
                    }
                }
            }

            else -> {
                Row(
                    modifier = Modifier
                        .padding(16.dp, 24.dp, 16.dp, 11.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(StatusBarBackground, RoundedCornerShape(16.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The banner pairs a fixed notice icon with status text that the view model
                    // derives from the content.
                    ResourceImage(R.drawable.noti_color_bg, null, Modifier.padding(end = 2.dp))
                    Text(
                        viewModel.getOrderStatusText(content),
                        color = AccentColor,
                        fontSize = infoTextSize(),
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }

    /**
     * This passes the order's sale, discount and payment totals plus the coupon name and the book
     * and goods discount amounts to PaymentPriceInfo.
     */
    @Composable
    fun PaymentAmount(content: PurchaseContent) {
        Column(
            modifier = Modifier
                .padding(16.dp, 6.dp, 16.dp, 11.dp)
                .fillMaxWidth()
        ) {
            SectionTitle("\uacb0\uc81c \uae08\uc561")
            PaymentPriceInfo(
                content.salePrice,
                content.discountPrice,
                content.paymentPrice,
                couponName = content.couponInfoDto.couponName,
                hasDeliveryAddress = content.orderDeliveryAddressInfo.orderDeliveryAddressId > 0,
                bookDiscountPrice = content.bookDiscountPrice,
                goodsDiscountPrice = content.goodsDiscountPrice,
            )
        }
    }

    /**
     * This draws one cancelled entry. It starts with a divider, then shows the refund date and
     * paid amount, the goods line and sale price, an optional coupon line, the cancel reason and
     * an optional refund ratio.
     */
    @Composable
    fun RefundItemView(refundItem: RefundItem) {
        LineDivider(Modifier.padding(bottom = 16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // replace runs on the whole concatenated label, turning the date's dashes into dots,
            // for example yyyy-MM-dd into yyyy.MM.dd.
            Text(
                ("\ud658\ubd88 \uae08\uc561(" + refundItem.cancelCompleteDate.dateToString("yyyy-MM-dd") + ")")
                    .replace("-", "."),
                color = PrimaryTextColor,
                fontSize = detailTextSize(),
                fontWeight = FontWeight.SemiBold
            )
            Text(
                refundItem.paymentPrice.decimalFormat() + "\uc6d0",
                color = PrimaryTextColor,
                fontSize = detailTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 9.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ALL selects a fixed total label. Otherwise the line is a type tag, the option name
            // and the quantity in parentheses with a unit suffix; for BOOK with quantity 2 it
            // reads as the book tag, the option name, then "(2" and the unit. An unrecognised type
            // code gives an empty tag.
            if (refundItem.goodsTypeCode == "ALL") {
                Text(
                    "\ucd1d \uc0c1\ud488 \uae08\uc561",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
            } else {
                val goodsTypeLabel = when (refundItem.goodsTypeCode) {
                    "LECTURE" -> "[\uac15\uc5f0]"
                    "EXPERIENCE" -> "[\uccb4\ud5d8]"
                    "BOOK" -> "[\ub3c4\uc11c]"
                    else -> ""
                }
                Text(
                    goodsTypeLabel + refundItem.optionName + " (" + refundItem.orderQuantity + "\uac1c)",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
            }
            Text(
                refundItem.salePrice.decimalFormat() + "\uc6d0",
                color = SecondaryTextColor,
                fontSize = detailTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        // The coupon line appears only for a positive discountPrice on a non-BOOK entry, and the
        // amount is shown with a leading minus sign.
        if (refundItem.discountPrice > 0 && refundItem.goodsTypeCode != "BOOK") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "\ucfe0\ud3f0 \uc801\uc6a9 \uae08\uc561",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
                Text(
                    "-" + refundItem.discountPrice.decimalFormat() + "\uc6d0",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 9.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "\ud658\ubd88 \uc0ac\uc720",
                color = SecondaryTextColor,
                fontSize = detailTextSize(),
                fontWeight = FontWeight.Normal
            )
            Text(
                refundItem.cancelReason,
                color = SecondaryTextColor,
                fontSize = detailTextSize(),
                fontWeight = FontWeight.Normal
            )
        }

        if (refundItem.refundPercentage.toString().isNotEmpty() && refundItem.goodsTypeCode != "BOOK") {
            // This row's bottom padding of 16dp ends the entry. The else branch adds a 16dp spacer
            // instead, so entries keep the same gap before the next divider whichever branch runs.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "\ud658\ubd88 \ube44\uc728",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
                // The refund ratio is printed exactly as stored, followed by a percent sign; for
                // example, 70 shows as 70%.
                Text(
                    "${refundItem.refundPercentage}%",
                    color = SecondaryTextColor,
                    fontSize = detailTextSize(),
                    fontWeight = FontWeight.Normal
                )
            }
        } else {
            // The 16dp spacer matches the bottom padding of the ratio row above.
            Spacer(Modifier.height(16.dp))
        }
    }
}

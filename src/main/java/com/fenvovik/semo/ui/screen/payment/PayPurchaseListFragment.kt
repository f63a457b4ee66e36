/*
 * Shows the user's purchase history as two tabs, one per goods type, each with a list of order
 * cards. setupView picks the starting type, asks the view model for the list and installs
 * renderScreen as the Compose content. renderScreen watches the view model's result state to show
 * or hide loading and errors, and keeps the pager, the tab row and the shared scroll position in
 * step with the selected type. Each card comes from PurchaseItem, which derives a status badge,
 * the reservation line and the review buttons from the order's fields. Tapping a tab sets the
 * selected type, fetches again and moves the pager.
 */
package com.fenvovik.semo.ui.screen.payment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import button.SemoButton

import com.fenvovik.semo.common.GoodTypeCode
import com.fenvovik.semo.common.dDay
import com.fenvovik.semo.common.dateToString
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.common.getDateDay
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.common.stringToDate
import com.fenvovik.semo.common.to12Hour
import com.fenvovik.semo.common.toAMPM
import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.utils.AppUtil

import dagger.hilt.android.AndroidEntryPoint

import dialog.AlertDialogUtil

import image.ThumbnailImage

import kotlinx.coroutines.launch

import layout.ScreenLayout

import theme.DisabledTextColor
import theme.InactiveTextColor
import theme.LightBackgroundColor
import theme.PointColor
import theme.PointTextColor
import theme.RegionTextColor
import theme.ReservationTextColor
import theme.SubTextColor
import theme.TitleTextColor

import typography.bodyFontSize
import typography.captionFontSize
import typography.smallFontSize
import typography.titleFontSize
import typography.titleLineHeight

/**
 * Marked as a Hilt entry point, with BaseComposeFragment as the declared base type.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class PayPurchaseListFragment : Hilt_PayPurchaseListFragment() {

    /**
     * The same route string is passed as screenName to ScreenLayout in renderScreen, so both must
     * change together.
     */
    override fun screenName() = "my/payment"
    /**
     * Scoped to this fragment through viewModels(), so the selected type and the list survive
     * recomposition and configuration changes but not leaving the fragment.
     */
    val viewModel: PayPurchaseViewModel by viewModels()
    private val navArgs: PayPurchaseListFragmentArgs by navArgs()


    /**
     * The order matters: the selected type is set before the list is requested, and the Compose
     * content is installed last, so the first frame already sees that type.
     */
    override fun setupView() {

        // The type stays or becomes LECTURE when the nav arg asks for lecture classes or LECTURE
        // was already selected. Any other prior value, including an empty one, is reset to
        // EXPERIENCE.
        viewModel.selectedPayMethod.value = if (navArgs.isExpAndLectureClass || viewModel.selectedPayMethod.value == "LECTURE") {
            "LECTURE"
        } else {
            "EXPERIENCE"
        }

        viewModel.getPurchaseList(true)

        val composeView = binding.composeView
        composeView.setContent {
            renderScreen()
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderScreen() {
        // Starts empty, so the first real type that snapshotFlow reports always counts as a change
        // and requests a scroll to the top.
        var lastGoodsType by remember { mutableStateOf("") }
        // The view model's holder is remembered, not its value, so reading purchaseList.value
        // below still tracks later list updates.
        val purchaseList = remember { viewModel.purchaseList }
        var totalCount by remember { mutableStateOf(0) }
        var needScrollToTop by remember { mutableStateOf(false) }
        val tabList = remember { listOf(GoodTypeCode.EXPERIENCE, GoodTypeCode.LECTURE) }
        // The page count lambda gives two pages, one per entry in tabList, with page index equal
        // to tab index.
        val pagerState = rememberPagerState(pageCount = { tabList.size })
        // Read during composition, so swiping or scrolling the pager recomposes the tab row and
        // moves the highlight.
        val currentPage = pagerState.currentPage

        val scope = rememberCoroutineScope()
        val scrollState = rememberScrollState()

        // The initial tab is chosen only when the current back stack entry carries arguments;
        // otherwise the pager stays on page 0.
        val arguments = navController.currentBackStackEntry?.arguments
        if (arguments != null) {
            // Initial tab: taken from the deep link if there is one, otherwise from the nav args and the selected type
            var tabIndex: Int
            val deepLinkArg = AppUtil.getDeeplLinkArg(navController)
            if (deepLinkArg.isNotEmpty()) {
                // A deep link argument containing "class" opens tab 0 (EXPERIENCE); any other
                // non-empty argument opens tab 1 (LECTURE).
                tabIndex = if (!deepLinkArg.contains("CLASS".lowercase())) 1 else 0
            } else {
                // Tab 0 is chosen only when lecture classes were not requested and EXPERIENCE is
                // selected, which matches how setupView set the type.
                tabIndex = if (!navArgs.isExpAndLectureClass && viewModel.selectedPayMethod.value == "EXPERIENCE") 0 else 1
            }
            // tabIndex is recomputed on every recomposition, but the Unit key means the pager
            // jumps to it only once per entry into composition.
            LaunchedEffect(key1 = Unit) {
                scope.launch {
                    pagerState.scrollToPage(tabIndex)
                }
            }
        }

        // Marks the list for scrolling back to the top when the selected goods type changes
        LaunchedEffect(key1 = scrollState) {
            // snapshotFlow emits whenever the selected type it reads changes. For example, going
            // from "EXPERIENCE" to "LECTURE" stores "LECTURE" and sets the flag, while a repeat of
            // the same value is ignored.
            snapshotFlow { viewModel.selectedPayMethod.value }.collect { type ->
                if (lastGoodsType != type) {
                    lastGoodsType = type
                    needScrollToTop = true
                }
            }
        }

        // Keyed on the list value itself, so every new list restarts this effect and jumps to the
        // top without animation.
        LaunchedEffect(key1 = viewModel.purchaseList.value) {
            scrollState.scrollTo(0)
        }

        // The result state is read on each recomposition, and the branch below is chosen by its
        // current subtype.
        val result = viewModel.purchaseListResult.collectAsState().value
        when (result) {
            is NetworkResult.Success -> {
                // Called directly in composition, so it runs on every recomposition while the
                // result is Success; this relies on hideLoading tolerating repeated calls.
                AlertDialogUtil.hideLoading()
                val data = result.data
                if (data != null) {
                    totalCount = data.totalElements
                    // The animated scroll runs only after a type change has been seen. The flag is
                    // cleared only once the animation finishes, so a recomposition during the
                    // animation can launch it again.
                    if (needScrollToTop) {
                        scope.launch {
                            scrollState.animateScrollTo(0)
                            needScrollToTop = false
                        }
                    }
                }
            }

            is NetworkResult.Error -> {
                AlertDialogUtil.hideLoading()
                // Wrapped in LaunchedEffect keyed on the result, so the dialog opens once per
                // distinct error rather than on every recomposition.
                LaunchedEffect(result) { AlertDialogUtil.showErrorDialog(requireContext(), result.code, result.message, true, navController) }
            }

            is NetworkResult.Loading -> {
                // Like hideLoading above, this runs on every recomposition while loading, so
                // showLoading is called repeatedly for a single load.
                AlertDialogUtil.showLoading(requireContext(), true)
            }
            else -> {}
        }

        ScreenLayout(
            activityViewModel,
            navController,
            requireContext(),
            baseActivity(),
            modifier = Modifier.fillMaxSize(),
            screenName = "my/payment"
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp)) {
                    tabList.forEachIndexed { index, type ->
                        PurchaseTab(index, currentPage == index) {
                            // GoodTypeCode constant names give the same "EXPERIENCE" and "LECTURE"
                            // strings that setupView and the tab choice compare against.
                            viewModel.selectedPayMethod.value = type.name
                            // The list is fetched again before the pager moves, so the new page
                            // first shows the old list until the result arrives.
                            viewModel.getPurchaseList(true)
                            scope.launch {
                                pagerState.scrollToPage(index)
                            }
                        }
                    }
                }

                // Both pages draw the same purchaseList and share one scrollState, so the list and
                // its scroll position follow the selected type, not the page.
                HorizontalPager(state = pagerState) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .padding(horizontal = 16.dp)
                    ) {
                        // Each card opens the order's detail route, passing its orderNumber as a
                        // query parameter.
                        purchaseList.value.forEach { content ->
                            PurchaseItem(content) { navigateToUrl("/my/payment/detail?orderNumber=${content.orderNumber}") }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a card from a single order: the purchase date and status badge, then the thumbnail
     * with region, name, price and reservation time, then the review buttons when reviews are
     * allowed.
     */
    @Composable
    fun PurchaseItem(content: PurchaseContent, onClick: () -> Unit) {
        // The outer 24dp bottom padding sits outside the white rounded background and spaces the
        // cards apart. The 20dp padding after it is inside the card, below the content.
        Column(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(bottom = 20.dp)
                .noRippleClickable { onClick() }
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 14.dp, end = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The date is formatted as "yyyy-MM-dd" and its dashes are replaced, giving
                // "yyyy.MM.dd". The full day name follows, then a fixed suffix.
                Text(
                    text = content.paymentCompleteDate.dateToString("yyyy-MM-dd").replace("-", ".") +
                        " " + content.paymentCompleteDate.getDateDay(isShort = false) + " \uad6c\ub9e4",
                    color = SubTextColor,
                    fontSize = bodyFontSize(),
                    fontWeight = FontWeight.Normal
                )

                // Cancelled and purchase-decided orders get fixed labels. Any other status gets a
                // countdown to the reservation date.
                val orderStatusCode = content.orderStatusCode
                val statusText = if (orderStatusCode == "CANCELED") {
                    "\ucde8\uc18c \uc644\ub8cc"
                } else if (orderStatusCode == "PURCHASE_DECIDED") {
                    "\uc774\uc6a9 \uc644\ub8cc"
                } else {
                    val date = content.reservationDate.stringToDate("yyyy-MM-dd")
                    // An unparseable date falls back to 0, so such orders show the same-day label
                    // instead of a countdown.
                    val remainingDays = if (date != null) date.time.dDay() else 0
                    // Only a positive count shows the countdown form. For example, 3 days gives a
                    // label ending in "D-3", while zero or a negative value gives the same-day
                    // label.
                    if (remainingDays > 0) "\uc774\uc6a9 \uc608\uc815 D-$remainingDays" else "\uc624\ub298 \uc774\uc6a9 \uc608\uc815"
                }

                // The badge colours come from isReservedStatus, which is separate from the text
                // choice above, so the colour and the wording follow different rules.
                Text(
                    text = statusText,
                    modifier = Modifier
                        .background(
                            if (viewModel.isReservedStatus(content)) PointColor else LightBackgroundColor,
                            RoundedCornerShape(4.dp)
                        )
                        .padding(start = 5.dp, top = 4.dp, end = 5.dp, bottom = 4.dp),
                    color = if (viewModel.isReservedStatus(content)) PointTextColor else DisabledTextColor,
                    fontSize = captionFontSize(),
                    fontWeight = FontWeight.Medium
                )
            }

            Divider(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
            )

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp)
                    .fillMaxWidth()
            ) {
                ThumbnailImage(
                    content.thumbnailUrl,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(8.dp))
                )

                Column(modifier = Modifier.padding(start = 16.dp, bottom = 4.dp)) {
                    Text(
                        text = content.regionDepthName1 + " " + content.regionDepthName2,
                        color = RegionTextColor,
                        fontSize = smallFontSize(),
                        fontWeight = FontWeight.Normal
                    )

                    Text(
                        text = content.orderName,
                        modifier = Modifier.padding(top = 4.dp),
                        color = TitleTextColor,
                        fontSize = titleFontSize(),
                        fontWeight = FontWeight.Medium,
                        lineHeight = titleLineHeight()
                    )

                    // The price is formatted with decimalFormat at title size, and the currency
                    // unit is appended at the smaller body size inside the same Text.
                    Text(
                        text = buildAnnotatedString {
                            append(content.salePrice.decimalFormat())
                            withStyle(SpanStyle(fontSize = bodyFontSize())) {
                                append("\uc6d0")
                            }
                        },
                        modifier = Modifier.padding(top = 2.dp),
                        color = Color.Black,
                        fontSize = titleFontSize(),
                        fontWeight = FontWeight.Bold
                    )

                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // reservationDate is expected as "yyyy-MM-dd"; the dashes become dots, and
                        // getDateDay adds the full day name.
                        val reservationDay = content.reservationDate.replace("-", ".") + " " +
                            content.reservationDate.getDateDay(isShort = false)
                        // The line turns to the inactive colour for the same two status codes that
                        // get fixed badge labels above.
                        Text(
                            text = "\uc608\uc57d\uc77c\uc2dc : " + reservationDay + " | " +
                                content.reservationTime.toAMPM() + " " + content.reservationTime.to12Hour(),
                            color = if (content.orderStatusCode == "CANCELED" ||
                                content.orderStatusCode == "PURCHASE_DECIDED"
                            ) InactiveTextColor else ReservationTextColor,
                            fontSize = smallFontSize(),
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
            }

            // Review buttons appear only when reviewAllowYn is exactly "Y".
            if (content.reviewAllowYn == "Y") {
                // A positive review id means a review already exists, so this button opens that
                // review with its goodsId. It is checked before the order status, so it wins even
                // for purchase-decided orders.
                if (content.goodsReviewId > 0) {
                    SemoButton(
                        onClick = { navController.navigate("my/review/${content.goodsReviewId}?goodsId=${content.goodsId}") },
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(LightBackgroundColor, RoundedCornerShape(8.dp)),
                        textColor = SubTextColor
                    ) {
                        Text(text = "리뷰 보기")
                    }
                } else if (content.orderStatusCode == "PURCHASE_DECIDED") {
                    SemoButton(
                        onClick = { navController.navigate("my/review/write") },
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(PointColor, RoundedCornerShape(8.dp)),
                        textColor = Color.White
                    ) {
                        Text(text = "리뷰 쓰기")
                    }
                }
            }
        }
    }

    /**
     * Draws one pill-shaped tab, with the 90dp corner radius making it fully round. The label
     * depends only on the index: 0 gets the first label and any other index the second. Colours
     * and weight follow isSelected, which renderScreen derives from the pager's current page.
     */
    @Composable
    fun PurchaseTab(index: Int, isSelected: Boolean, onClick: () -> Unit) {
        SemoButton(
            onClick = { onClick() },
            modifier = Modifier
                .padding(end = 8.dp)
                .wrapContentSize()
                .background(if (isSelected) PointColor else Color.White, RoundedCornerShape(90.dp))
                .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
            textColor = if (isSelected) Color.White else DisabledTextColor
        ) {
            Text(
                text = if (index == 0) "체험" else "강의",
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}

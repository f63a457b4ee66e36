/*
 * Shows the coupons held by MyShoppingCommonViewModel in two tabs backed by a horizontal pager,
 * and opens a bottom sheet with one coupon's details when a row is tapped. initContent puts
 * MyCouponContent into the binding's compose view. MyCouponContent keeps the tab index, the pager
 * state, the selected coupon and a dialog flag as composition state. A row click stores the coupon
 * and then raises the flag, and CouponCard is composed only while the flag is up; its dismiss
 * callback lowers the flag again. Tabs and pager stay in step both ways: a tab click scrolls the
 * pager, and a page change writes back the tab index.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.viewModels
import com.fenvovik.semo.common.dDay
import com.fenvovik.semo.common.screenMaxWidth
import com.fenvovik.semo.common.stringToDate
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseComposeFragment::class)
class MyCouponFragment : Hilt_MyCouponFragment() {

    /**
     * Scoped to this fragment; its two coupon lists are read directly inside the pager, so the
     * list a page shows depends only on that page's index.
     */
    val viewModel by viewModels<MyShoppingCommonViewModel>()

    override val screenRoute: String
        get() = "my/coupon"

    override fun initContent() {
        binding().composeView.setContent { MyCouponContent() }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun MyCouponContent() {

        // Tab titles read "usable coupons" and "used/expired coupons". The list size is also the
        // pager's page count, so an added title would add a page, and the pager would fill that
        // page with the expired list because only page 0 gets the usable one.
        val tabs = remember { listOf("사용 가능한 쿠폰", "사용/만료 쿠폰") }
        val pagerState = rememberPagerState(initialPage = 0) { tabs.size }
        val coroutineScope = rememberCoroutineScope()
        val couponCode = remember { mutableStateOf("") }
        // rememberSaveable keeps the highlighted tab index in saved instance state, so it outlives
        // a configuration change.
        val selectedTab = rememberSaveable { mutableStateOf(0) }
        // Keyed on currentPage, so it reruns on every page change, including swipes, and moves the
        // tab highlight to match. After a tab click it writes the same index the click already
        // set.
        LaunchedEffect(pagerState.currentPage) { selectedTab.value = pagerState.currentPage }

        // showDialog and selectedCoupon work as a pair. The click handler assigns the coupon
        // before it raises the flag, and that order is what lets the dialog branch below unwrap
        // the coupon with !!.
        val showDialog = remember { mutableStateOf(false) }
        val selectedCoupon = remember { mutableStateOf<Coupon?>(null) }

        // These are read once per composition and handed to MainScreen, together with the same
        // route string that screenRoute returns.
        val baseActivityViewModel = activityViewModel
        val navController = navController
        val context = requireContext()
        val activity = baseActivity()
        MainScreen(
            baseActivityViewModel = baseActivityViewModel,
            navController = navController,
            context = context,
            activity = activity,
            modifier = Modifier.fillMaxSize(),
            screenName = "my/coupon",
        ) {
            Column {
                // The indicator follows selectedTab, not pagerState. It therefore moves as soon as
                // the index is written: at once on a click, and on the page change after a swipe.
                TabRow(selectedTabIndex = selectedTab.value) {
                    // Each click sets the index first and then animates the pager in a coroutine
                    // from rememberCoroutineScope, because animateScrollToPage suspends and the
                    // click lambda is not a coroutine.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedTab.value == index,
                            onClick = {
                                selectedTab.value = index
                                coroutineScope.launch { pagerState.animateScrollToPage(index) }
                            },
                            text = { SemoText(text = title) },
                        )
                    }
                }

                HorizontalPager(state = pagerState) { page ->
                    // Page 0 lists the usable coupons, page 1 the used/expired ones
                    val coupons = if (page == 0) viewModel.usableCouponList else viewModel.expiredCouponList
                    // An empty list on either page shows a single centred message instead of an
                    // empty LazyColumn.
                    if (coupons.isEmpty()) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            SemoText(text = "사용가능한 쿠폰이 없습니다")
                        }
                    } else {
                        LazyColumn {
                            // One tappable row per coupon, showing only its name. Tapping a row
                            // records that coupon and opens the detail sheet.
                            items(coupons) { coupon ->
                                SemoText(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            selectedCoupon.value = coupon
                                            showDialog.value = true
                                        }
                                        .padding(15.dp),
                                    text = coupon.couponName,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                        }
                    }
                }
            }
        }

        // CouponCard stays in composition only while the flag is true, so its own isExpanded state
        // is dropped on dismiss and every opening starts collapsed.
        if (showDialog.value) {
            val coupon = selectedCoupon.value!!
            // Remembered without keys, so CouponCard receives the same lambda instance on each
            // recomposition and its remember(onDismiss) blocks keep their cached wrappers.
            val onDismiss = remember { { showDialog.value = false } }
            CouponCard(coupon, onDismiss)
        }
    }

    @Composable
    fun CouponCard(coupon: Coupon, onDismiss: () -> Unit) {
        // applyEndDate must parse with the pattern yyyy-MM-dd. The parsed time goes through dDay,
        // and the result is shown after "D-" in the header's top-right corner.
        val day = coupon.applyEndDate.stringToDate("yyyy-MM-dd").time.dDay()

        // Toggled by tapping the card body and also passed to SemoBottomSheet. Collapsed, it shows
        // the note and minimum price as two grey lines; expanded, it shows them as labelled rows
        // under a divider.
        var isExpanded by remember {
            mutableStateOf(false)
        }

        val density = LocalDensity.current
        // Both wrappers call the same onDismiss: one serves as the sheet's dismiss request, the
        // other feeds the swipe gesture. remember(onDismiss) rebuilds them only when a different
        // onDismiss arrives.
        val onDismissRequest = remember(onDismiss) { { onDismiss() } }
        val modifier = Modifier.screenMaxWidth()
        val onSwipeDismiss = remember(onDismiss) { { onDismiss() } }

        // The sheet modifier starts from screenMaxWidth, adds swipeToDismiss with the current
        // density, and then fills the width.
        SemoBottomSheet(
            onDismissRequest,
            modifier.swipeToDismiss(density, onSwipeDismiss).fillMaxWidth(),
            isExpanded,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        isExpanded = isExpanded.not()
                    }
                    .padding(15.dp)
            ) {
                // Header layout: the discount amount in won at top-left, the coupon name 4dp below
                // it, and the D-day label pinned top-right on the same line as the amount.
                ConstraintLayout {
                    val (textValue, textName, textExpired) = createRefs()

                    SemoText(
                        modifier = Modifier.constrainAs(textValue) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                        text = coupon.discountPrice.formatedPrice() + "원",
                        style = MaterialTheme.typography.labelLarge.copy(
                            color = SemoColors.alert
                        )
                    )

                    SemoText(
                        modifier = Modifier.constrainAs(textName) {
                            top.linkTo(textValue.bottom, margin = 4.dp)
                            start.linkTo(parent.start)
                        },
                        text = coupon.couponName,
                        style = MaterialTheme.typography.bodyLarge
                    )

                    SemoText(
                        modifier = Modifier.constrainAs(textExpired) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                        text = "D-$day",
                        style = MaterialTheme.typography.labelLarge.copy(
                            color = SemoColors.secondText
                        )
                    )
                }

                if (isExpanded) {
                    Divider(modifier = Modifier.padding(15.dp))

                    ConstraintLayout {
                        // Two rows, each with a grey title on the left and its value on the right.
                        // The first row is the applicable products with the note, the second the
                        // minimum order amount with minApplyPrice followed by "원 이상" (won or
                        // more). Each second-row item sits 12dp below the first-row item on its
                        // own side.
                        val (textCategoryTitle, textCategoryValue, textLimitTitle, textLimitValue) = createRefs()

                        SemoText(
                            modifier = Modifier.constrainAs(textCategoryTitle) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            },
                            text = "적용상품",
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.secondText
                            )
                        )

                        SemoText(
                            modifier = Modifier.constrainAs(textCategoryValue) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            },
                            text = coupon.note,
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.firstText
                            )
                        )

                        SemoText(
                            modifier = Modifier.constrainAs(textLimitTitle) {
                                top.linkTo(textCategoryTitle.bottom, margin = 12.dp)
                                start.linkTo(parent.start)
                            },
                            text = "최소주문금액",
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.secondText
                            )
                        )

                        SemoText(
                            modifier = Modifier.constrainAs(textLimitValue) {
                                top.linkTo(textCategoryValue.bottom, margin = 12.dp)
                                end.linkTo(parent.end)
                            },
                            text = coupon.minApplyPrice.formatedPrice() + "원 이상",
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.firstText
                            )
                        )
                    }
                } else {
                    // The collapsed form shows the same two values without titles, stacked 4dp
                    // below the header.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                    ) {
                        SemoText(
                            text = coupon.note,
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.secondText
                            )
                        )
                        SemoText(
                            text = coupon.minApplyPrice.formatedPrice() + "원 이상",
                            style = MaterialTheme.typography.labelLarge.copy(
                                color = SemoColors.secondText
                            )
                        )
                    }
                }
            }
        }
    }
}

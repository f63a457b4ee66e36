/*
 * Shows the customer-center list for either notices or FAQs, chosen by the type name in the
 * navigation arguments. The FAQ path draws a row of category chips above a horizontal pager with
 * one page per category, and each page lists that category's FAQs. Tapping an FAQ calls the view
 * model's selectFaq; the result returns through faqFlowView and becomes navigation to the detail
 * fragment. Both paths drive the loading dialog and the network-error dialog from a result flow in
 * MyCustomerViewModel, and both wrap their content in BaseScreen.
 */
package com.fenvovik.semo.ui.screen.main.my.customer

import aa.dpToSp
import aa.faqTitleTextSize
import aa.labelTextSize
import aa.questionTextSize

import am.fillBackground
import am.roundedBackground
import am.roundedBorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import androidx.core.os.bundleOf
import com.fenvovik.semo.common.NoticeCommonType
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.model.FaqInfo
import com.fenvovik.semo.network.NetworkResult

import dagger.hilt.android.AndroidEntryPoint

import dialog.AlertDialogUtil

import com.fenvovik.semo.ui.base.BaseComposeFragment
import fg.NoticeCommonFragmentArgs

import mok.android.R

import rf.AppColors

import wg.ResourceImage

import androidx.compose.ui.text.font.FontWeight

import z4.BaseScreen

@AndroidEntryPoint(BaseComposeFragment::class)
class NoticeCommonFragment : Hilt_NoticeCommonFragment() {

    /**
     * Any type name other than "notice" or "faq" gives an empty tracking path.
     */
    override fun getTrackingPath(): String {
        return when (typeViewModel.type.name) {
            "notice" -> "my/NOTICE"
            "faq" -> "my/FAQ"
            else -> ""
        }
    }

    private val typeViewModel : NoticeCommonFragmentArgs by navArgs()
    private val viewModel: MyCustomerViewModel by viewModels()

    override fun initComposeView() {
        binding().composeView.apply {
            // Disposes the composition with the view tree's lifecycle, so it lives exactly as long
            // as the fragment's view.
            setViewCompositionStrategy(androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // "notice" shows the notice list and "faq" shows the category pager; other names
                // render nothing.
                when (typeViewModel.type.name) {
                    "notice" -> renderDetailStatus()
                    "faq" -> renderListScreen()
                    else -> ""
                }
            }
        }
    }

    @Composable
    private fun renderListScreen() {
        // remember keeps the first list object returned, so later changes are seen only if the
        // view model mutates that same list. Its strings serve as both chip labels and page
        // headers.
        val selectedIndex = remember { viewModel.faqCategories }
        val itemList = remember { viewModel.faqCategoryLists }
        // This is a lambda rather than a number, so the pager reads the current category count
        // each time it needs the page count.
        val currentClick = remember { { selectedIndex.size } }
        val sheetState = rememberPagerState(pageCount = currentClick)
        // Scroll state of the category chip row, reset by the scrollTrigger effect below.
        val scope = rememberLazyListState()

        // Loading shows the blocking loading dialog. Success and Error both hide it, and Error
        // also shows the network error dialog with the code and message.
        when (val resource = viewModel.faqListResult.collectAsState().value) {
            is NetworkResult.Success -> {
                AlertDialogUtil.hideLoading()
            }
            is NetworkResult.Error -> {
                AlertDialogUtil.hideLoading()
                AlertDialogUtil.showNetworkError(
                    requireContext(), resource.code, resource.message, true,
                    navController
                )
            }
            is NetworkResult.Loading -> {
                AlertDialogUtil.showLoading(requireContext(), true)
            }
            else -> {}
        }

        // Runs on first composition and whenever scrollTrigger changes, returning both the
        // category row and the pager to the first item.
        // A tapped FAQ (selectFaq) opens its detail.
        LaunchedEffect(Unit) {
            // Each emission is cast to FaqInfo and navigates with type faq and its faqId as
            // arguments. A non-FaqInfo emission would throw ClassCastException inside this effect.
            viewModel.faqFlowView.collect {
                navController.navigate(R.id.noticeCommonDetailFragment, bundleOf("type" to NoticeCommonType.faq, "id" to (it as FaqInfo).faqId))
            }
        }

        // Jumps without animation: the chip row is reset first, then the pager.
        LaunchedEffect(viewModel.scrollTrigger.value) {
            scope.scrollToItem(0)
            sheetState.scrollToPage(0)
        }


        BaseScreen(
            activityViewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            trackingPath = getTrackingPath(),
            hostActivity = getHostActivity(),
            modifier = Modifier.fillMaxSize(),
            contentsView = {
                LazyRow(state = scope) {
                    // A chip tap only sets selectedCategory. That drives the chip highlight but
                    // does not move the pager here.
                    items(selectedIndex) { item ->
                        renderSearchItem(item) { viewModel.selectedCategory.value = item }
                    }
                }

                HorizontalPager(state = sheetState) { page ->
                    Column {
                        // page indexes both lists, so itemList needs at least as many entries as
                        // the category list. intro is left false, so each page shows every FAQ
                        // with no toggle.
                        renderFaqList(page, selectedIndex[page], itemList[page])
                    }
                }
            }
        )
    }

    @Composable
    private fun renderFaqList(
        index : Int,
        header: String,
        faqList: List<FaqInfo>,
        intro: Boolean = false
    ) {
        // This is the number of rows shown, kept across recreation by rememberSaveable. For
        // example, with intro true and 7 FAQs it starts at 4 and the toggle switches it between 7
        // and 4. Otherwise it equals the list size.
        val moreClicked = rememberSaveable {
            mutableIntStateOf(if (intro && faqList.size > 4) 4 else faqList.size)
        }

        // An empty category draws nothing at all, not even its header.
        if (faqList.isNotEmpty()) {
            // 헤더 텍스트
            Text(
                text = header,
                modifier = Modifier.padding(top = if (index == 1) 20.dp else 44.dp),
                color = AppColors.sectionTitle,
                fontSize = labelTextSize(),
                fontWeight = FontWeight.Bold
            )

            // faq 오픈되는 뷰
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .fillBackground(AppColors.background)
            ) {
                // Each row passes faqList[i] to selectFaq, which leads to navigation through
                // faqFlowView.
                for (i in 0 until moreClicked.intValue) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 19.dp, end = 16.dp, bottom = 19.dp)
                            .noRippleClickable { viewModel.selectFaq(faqList[i]) }
                    ) {
                        Text(
                            text = "Q.",
                            color = AppColors.primary,
                            fontSize = questionTextSize(),
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            text = faqList[i].title,
                            modifier = Modifier.padding(start = 10.dp),
                            color = AppColors.textPrimary,
                            fontSize = faqTitleTextSize(),
                            fontWeight = FontWeight.Normal,
                            lineHeight = dpToSp(22),
                            maxLines = 2
                        )
                    }

                    // Dividers go only between shown rows, so 4 shown rows get 3 dividers.
                    if (i != moreClicked.intValue - 1) {
                        // 구분선
                        HorizontalDivider(color = AppColors.divider)
                    }
                }

                // 더보기 접기
                if (intro && faqList.size > 4) {
                    // Separates the last shown row from the toggle row, since the loop draws no
                    // divider after the last row.
                    HorizontalDivider(color = AppColors.divider)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .roundedBackground(AppColors.background, 16)
                            .noRippleClickable {
                                // Flips between collapsed (4) and expanded (full size). The label
                                // and arrow below read the same count, so they switch together.
                                moreClicked.intValue = if (moreClicked.intValue == 4) faqList.size else 4
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (moreClicked.intValue == 4) "더보기" else "접기",
                            color = AppColors.textSecondary,
                            fontSize = labelTextSize(),
                            fontWeight = FontWeight.Normal
                        )

                        ResourceImage(
                            if (moreClicked.intValue == 4) R.drawable.ic_mo_arrow_more_down
                            else R.drawable.ic_mo_arrow_more_up,
                            null,
                            Modifier.padding(start = 2.dp)
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun renderSearchItem(item : String , onClick : () -> Unit ) {
        // Selection is decided by string equality with selectedCategory, so two chips with the
        // same name would both be highlighted.
        val isSelected = item == viewModel.selectedCategory.value

        // Only the border colour marks selection; the width, radius and background are the same
        // for both states.
        Box(
            modifier = (if (isSelected) Modifier.roundedBorder(1, AppColors.primary, 90, AppColors.background)
            else Modifier.roundedBorder(1, AppColors.unselectedBorder, 90, AppColors.background))
                .noRippleClickable { onClick() }
        ) {
            Text(
                text = item,
                modifier = Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                color = if (isSelected) AppColors.selectedText else AppColors.unselectedText,
                fontSize = labelTextSize(),
                fontWeight = FontWeight.Medium
            )
        }
    }
    @Composable
    fun renderDetailStatus() {
        // remember holds the first list object, so updates appear only if the view model changes
        // that same list in place.
        val items = remember { viewModel.noticeList }

        // Uses the same loading and error handling as the FAQ path, driven by the notice list
        // result.
        when (val resource = viewModel.noticeListResult.collectAsState().value) {
            is NetworkResult.Success -> {
                AlertDialogUtil.hideLoading()
            }
            is NetworkResult.Error -> {
                AlertDialogUtil.hideLoading()
                AlertDialogUtil.showNetworkError(
                    requireContext(), resource.code, resource.message, true,
                    navController
                )
            }
            is NetworkResult.Loading -> {
                AlertDialogUtil.showLoading(requireContext(), true)
            }
            else -> {}
        }

        // The remembered notice list is passed to NoticeListScreen unchanged, whatever state the
        // result is in.
        BaseScreen(
            activityViewModel = activityViewModel,
            navController = navController,
            context = requireContext(),
            trackingPath = getTrackingPath(),
            hostActivity = getHostActivity(),
            modifier = Modifier.fillMaxSize(),
            contentsView = {
                NoticeListScreen(noticeList = items)
            })
    }
}

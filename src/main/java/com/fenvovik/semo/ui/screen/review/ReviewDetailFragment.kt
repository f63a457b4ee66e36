/*
 * Shows one goods review in detail inside the binding's compose view. It may first ask the view
 * model to load reviews, depending on the navigation arguments. It then observes the view model's
 * review list and result state, and passes the first review of the list to the screen. The screen
 * stacks a top bar, a goods summary card and, when a review is present, an optional hidden-review
 * notice followed by the review header and image list. A network error result opens the shared
 * error dialog, and most taps on the card, header and images pop the back stack.
 */
package com.fenvovik.semo.ui.screen.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.GoodsTypeCode
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.model.GoodsReviewInfo
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.ui.component.NetworkImage
import com.fenvovik.semo.ui.component.roundedBackground
import dagger.hilt.android.AndroidEntryPoint
import loading.showErrorDialog
import reviewimage.ReviewImageList
import typography.dpToSp
import typography.titleFontSize

@AndroidEntryPoint(BaseComposeFragment::class)
class ReviewDetailFragment : Hilt_ReviewDetailFragment() {

    /**
     * Scoped to this fragment, so loaded reviews and goods data live as long as the fragment.
     */
    private val viewModel by viewModels<ReviewDetailViewModel>()
    /**
     * Supplies pageIndex and pageSize, which decide whether setUpContent triggers a load.
     */
    private val args: ReviewDetailFragmentArgs by navArgs()

    override fun setUpContent() {

        binding.apply {
            this.composeView.apply {
                // Keeps the composition tied to the view tree lifecycle, so it is disposed when
                // the fragment's view is destroyed rather than living on with the fragment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // Loads only when both values are strictly positive; for example, pageIndex 1 and
                // pageSize 10 load, while pageIndex 0 or pageSize 0 skip loading and the screen
                // shows whatever list the view model already holds.
                if(args.pageIndex > DEFAULT_FLAG && args.pageSize > DEFAULT_FLAG) {
                    viewModel.loadReviews(args.pageIndex, args.pageSize, false)
                }
                setContent {
                    // Null until the LiveData emits, which makes info null and leaves only the top
                    // bar and summary card visible.
                    val reviewList = viewModel.detailReviewListFlow.observeAsState()
                    val result = viewModel.reviewResult.collectAsState().value
                    // Keying the effect on the result shows the dialog once per new error value,
                    // not on every recomposition.
                    if (result is NetworkResult.Error) LaunchedEffect(result) { showErrorDialog(requireContext(), result.code, result.message, true, navController) }
                    // Only the first review is shown; a null or empty list passes null.
                    ReviewDetailScreen(fragment = this@ReviewDetailFragment, info = reviewList.value?.firstOrNull())
                }
            }
        }
    }

    @Composable
    private fun ReviewDetailScreen(fragment: ReviewDetailFragment, info: GoodsReviewInfo?) {
        val scrollState = rememberScrollState()
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            TopBar(
                activityViewModel = fragment.activityViewModel,
                navController = fragment.navController,
                context = fragment.requireContext(),
                type = TopBarType.REVIEW,
                showBackButton = true,
                onBackClick = { fragment.navController.popBackStack() },
                onCloseClick = { fragment.navController.navigateUp() }
            )
            // weight(1f) gives this column all height left below the top bar, and verticalScroll
            // lets the card and review scroll within it; tapping anywhere on the summary card pops
            // the back stack.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(ContentBackground)
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                // Goods summary card
                Column(
                    modifier = Modifier
                        .roundedBackground(Color.White, 16.dp)
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .noRippleClickable { fragment.navController.popBackStack() }
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The image and both texts come from view model values, independent of
                        // info, so the card renders even before a review has loaded.
                        NetworkImage(
                            url = fragment.viewModel.goodsImageUrl.value,
                            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                        )
                        Column(modifier = Modifier.padding(start = 12.dp)) {
                            Text(
                                text = fragment.viewModel.recommendKey.value,
                                color = TextPrimary,
                                fontSize = titleFontSize(),
                                fontWeight = FontWeight.W500
                            )
                            Text(
                                text = fragment.viewModel.sortKey.value,
                                modifier = Modifier.padding(top = 4.dp),
                                color = TextPrimary,
                                fontSize = subtitleFontSize(),
                                fontWeight = FontWeight.W700,
                                lineHeight = dpToSp(20.dp)
                            )
                        }
                    }
                }
                // With no review, nothing is drawn below the summary card.
                if (info != null) {
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 9.dp)) {
                        // Reviews hidden by an operator show a notice above the content
                        if (info.displayYn == "N") {
                            // Only the exact value "N" triggers the notice, and the review itself
                            // is still rendered below it.
                            fragment.renderHiddenNotice()
                            Spacer(modifier = Modifier.height(9.dp))
                        }
                        // Index 0 is passed, so isKids in renderReviewInfo is always false from
                        // this screen.
                        fragment.renderReviewInfo(0, info = info)
                    }
                }
            }
        }
    }

    @Composable
    private fun renderReviewInfo(index: Int, info: GoodsReviewInfo) {
        // remember has no key, so the image list captured on the first composition stays in use
        // even if a later info carries a different list.
        val reviewImages = remember { info.goodsReviewImageList }

        Column(modifier = Modifier.fillMaxWidth().sectionBackground(Color.White)) {
            val context = requireContext()
            val navController = this@ReviewDetailFragment.navController
            val activityViewModel: ActivityViewModel = this@ReviewDetailFragment.activityViewModel
            val reviewCount = viewModel.reviewCount
            val nickName = activityViewModel.getNickName()
            // True only for a positive index; for example, 0 gives false and 2 gives true.
            val isKids = index > DEFAULT_FLAG
            // Compares the review's type code string with the enum constant's name, so the match
            // is exact and case-sensitive.
            val isLecture = info.goodsTypeCode == GoodsTypeCode.LECTURE.name
            // Arguments are positional; among the callbacks, the first navigates to whatever the
            // header passes, the next is a no-op and the last two pop the back stack.
            ReviewInfoHeader(
                context,
                navController,
                reviewCount,
                info,
                isLecture,
                nickName,
                isKids,
                true,
                activityViewModel,
                { navController.navigate(it) },
                {},
                { _, _ -> navController.popBackStack() },
                { navController.popBackStack() }
            )
        }

        // The image list is composed only while isLoading is true, and at most currentCount items
        // are requested as visible; tapping an image pops the back stack.
        if(viewModel.isLoading.value) {
            val visibleItemCount = viewModel.currentCount.value
            ReviewImageList(images = reviewImages,visibleItemCount) { navController.popBackStack() }
        }
    }
    @Composable
    private fun renderHiddenNotice() {
        // The notice is a white rounded card with two centered lines, set inside a section drawn
        // in the notice background colour.
        Column(modifier = Modifier.fillMaxWidth().sectionBackground(NoticeBackground).padding(16.dp)) {
            Box(modifier = Modifier.background(Color.White, RoundedCornerShape(16.dp))) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = "본 이용후기는 운영자에 의해 숨김 처리 되었습니다.",
                        color = TextNotice,
                        fontSize = noticeFontSize(),
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = dpToSp(20.dp)
                    )
                    Text(
                        text = "추가적인 문의 사항은 MY 1:1 문의하기를 이용해주세요.",
                        modifier = Modifier.padding(top = 3.dp),
                        color = TextPrimary,
                        fontSize = noticeFontSize(),
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = dpToSp(20.dp)
                    )
                }
            }
        }
    }

    override fun getScreenName(): String = "review"

    companion object {
        /**
         * Threshold shared by the argument check and the isKids test; values must be greater than
         * 0 to count.
         */
        private const val DEFAULT_FLAG = 0
    }
}

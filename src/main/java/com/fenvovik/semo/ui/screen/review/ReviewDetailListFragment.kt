/*
 * Shows a goods' reviews as a scrolling Compose list hosted in a fragment and driven by
 * ReviewDetailViewModel. setupView may first restore a page index from the navigation arguments,
 * then mounts ReviewDetailListScreen. That screen turns the viewModel's reviewResult into loading
 * or error UI, asks for more reviews whenever the list can no longer scroll forward, and puts
 * ReviewListHeader above the review rows. The header keeps the photo-only and recommend flags as
 * "Y"/"N" strings and reloads with both flags whenever either one changes.
 */
package com.fenvovik.semo.ui.screen.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import colors.LabelTextColor
import com.fenvovik.semo.common.SortType
import com.fenvovik.semo.model.GoodsReviewInfo
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import components.ReviewDetailDialog
import components.labelFontSize
import dagger.hilt.android.AndroidEntryPoint
import loading.hideLoading
import loading.showErrorDialog
import loading.showLoading
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import reviewimage.ReviewImageViewer
import screens.BaseScreen
import screens.SortSelector
import widgets.CheckBox

/**
 * Hilt injects this fragment, with BaseComposeFragment as its real superclass, which supplies
 * binding, navController, activityViewModel and baseActivity.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class ReviewDetailListFragment : Hilt_ReviewDetailListFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but is not
     * shared with other fragments.
     */
    val viewModel: ReviewDetailViewModel by viewModels()
    private val navArgs: ReviewDetailListFragmentArgs by navArgs()

    override fun getScreenName(): String = "review"

    override fun setupView() {
        val binding = binding
        // Only a positive page index triggers a load here. With 0, the first load comes from the
        // scroll-end effect in ReviewDetailListScreen, because a list whose content fits on screen
        // reports that it cannot scroll forward.
        val initialPage = navArgs.pageIndex
        if (initialPage > 0) {
            viewModel.pageIndex.value = initialPage
            viewModel.loadReviews()
        }

        binding.composeView.apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view is detached, so it follows the fragment's view being torn down and
            // recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ReviewDetailListScreen()
            }
        }
    }

    @Composable
    fun ReviewListHeader(reviewCount: Int) {
        // Held with remember, not rememberSaveable, so after recreation the list is rebuilt with
        // the same two entries in the same order.
        val sortTypes = remember { mutableStateListOf(SortType.RECOMMENT.type, SortType.RECENT.type) }
        // Saved across configuration changes. The photo filter starts at "N" and the recommend
        // flag at "Y".
        val photoOnlyYn = rememberSaveable { mutableStateOf("N") }
        val recommendYn = rememberSaveable { mutableStateOf("Y") }
        val selectedReview = remember { mutableStateOf<GoodsReviewInfo?>(null) }

        // The dialog stays up while a review is held, and its dismiss callback clears the holder.
        // The 0 fallback only covers the nullable read.
        if (selectedReview.value != null) {
            ReviewDetailDialog(
                navController,
                activityViewModel,
                viewModel.pageIndex.value,
                selectedReview.value?.goodsReviewId ?: 0,
            ) { selectedReview.value = null }
        }

        Column(modifier = Modifier.padding(top = 9.dp, bottom = 23.dp)) {
            Column(modifier = Modifier.background(Color.White)) {
                Box(modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 18.dp)) {
                    // The photo-only filter is shown only when there are reviews
                    if (reviewCount > 0) {
                        Row(modifier = Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
                            // Both flags are passed on every reload, so changing one keeps the
                            // other. For example, checking the box while the sort is recent calls
                            // loadReviews("Y", "N").
                            CheckBox { checked ->
                                photoOnlyYn.value = if (checked) "Y" else "N"
                                viewModel.loadReviews(photoOnlyYn.value, recommendYn.value)
                            }
                            Text(
                                "\uc0ac\uc9c4 \ud6c4\uae30\ub9cc \ubaa8\uc544\ubcf4\uae30",
                                modifier = Modifier.padding(start = 8.dp),
                                color = LabelTextColor,
                                fontSize = labelFontSize(),
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                        SortSelector(sortTypes) { sortType ->
                            recommendYn.value = if (sortType == SortType.RECOMMENT.type) "Y" else "N"
                            viewModel.loadReviews(photoOnlyYn.value, recommendYn.value)
                        }
                    }
                }
                Divider()
            }
        }
    }

    @Composable
    fun ReviewDetailListScreen() {
        val listState = rememberLazyListState()
        // Read from its state, so the header's photo filter appears once the goods' reviews are counted.
        val reviewCount = viewModel.getReviewCount()
        // remember keeps the same list instance across recompositions.
        val reviewList = remember { viewModel.reviewList }
        val imageList = remember { viewModel.imageList }

        // This branch runs during composition, so apart from the error dialog its calls repeat on
        // every recomposition while the result value stays the same.
        when (val result = viewModel.reviewResult.collectAsState().value) {
            is NetworkResult.Success -> {
                hideLoading()
                viewModel.onReviewsLoaded()
            }
            is NetworkResult.Error -> {
                hideLoading()
                // Keyed on the error value, so the dialog is shown once for each distinct error,
                // not on every recomposition.
                LaunchedEffect(result) {
                    showErrorDialog(requireContext(), result.code, result.message, true, navController)
                }
            }
            is NetworkResult.Loading -> {
                showLoading(requireContext(), true)
            }
            else -> Unit
        }

        // imageViewerIndex chooses the first image shown. The close callback clears the flag,
        // which removes the viewer on the next recomposition.
        if (viewModel.isImageViewerVisible.value) {
            ReviewImageViewer(imageList, viewModel.imageViewerIndex.value) {
                viewModel.isImageViewerVisible.value = false
            }
        }

        // Keyed on listState, so one collector lives as long as the state. snapshotFlow emits only
        // when canScrollForward changes, so loadReviews runs once each time the list reaches its
        // end, and also at the start if the content fits.
        LaunchedEffect(listState) {
            snapshotFlow { listState.canScrollForward }
                .collect { canScrollForward ->
                    if (!canScrollForward) viewModel.loadReviews()
                }
        }

        BaseScreen(
            activityViewModel,
            navController,
            requireContext(),
            baseActivity(),
            modifier = Modifier.fillMaxSize(),
            screenName = "review",
        ) {
            LazyColumn(state = listState) {
                // The header is the first lazy item, so it scrolls away with the reviews instead
                // of staying fixed.
                item { ReviewListHeader(reviewCount) }
                items(reviewList) { review -> ReviewItem(review) }
            }
        }
    }
}

/*
 * Shows a product's review images in a Compose view inside a fragment, with a full-size viewer for
 * a tapped image. initView installs ReviewImageContent, which takes the image list, the fetch
 * request and the loading result from GoodsDetailViewModel. A LaunchedEffect starts the fetch, and
 * the collected result drives the progress bar and the error dialog. The scroll offset, selected
 * index and viewer visibility live in the view model, where the list writes them and the viewer
 * reads them.
 */
package com.fenvovik.semo.ui.screen.review

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.ui.screen.goods.GoodsDetailViewModel
import common.BaseScreen
import dagger.hilt.android.AndroidEntryPoint
import reviewimage.GoodReviewImgFragmentArgs
import reviewimage.ReviewImageList
import reviewimage.ReviewImageViewer
import util.DisplayProgressBar
import util.HideProgressBar
import util.ShowAlertDialog

@AndroidEntryPoint(BaseComposeFragment::class)
class GoodReviewImgFragment: Hilt_GoodReviewImgFragment() {
    /**
     * Scoped to this fragment by viewModels(), so the state it holds outlives any single
     * composition of the content.
     */
    private val goodsDetailViewModel: GoodsDetailViewModel by viewModels()
    private val args: GoodReviewImgFragmentArgs by navArgs()

    companion object {
        @Composable
        fun ReviewImageContent(fragment: GoodReviewImgFragment){
            // Read once for the life of this composition; recompositions reuse the same reference
            // instead of reading the view model again.
            val reviewImages = remember { fragment.goodsDetailViewModel.reviewImages }

            val scrollState = rememberScrollState()

            // Reading scrollState.value here relaunches the effect on every scroll change, so the
            // view model keeps the latest offset in pixels.
            LaunchedEffect(scrollState.value){
                fragment.goodsDetailViewModel.reviewImageScrollPosition = scrollState.value
            }

            // Fetches on first composition, then again only when reviewImageRequest has a
            // different value at a recomposition.
            LaunchedEffect(fragment.goodsDetailViewModel.reviewImageRequest){
                fragment.goodsDetailViewModel.fetchReviewImages()
            }

            // Full-size viewer for the selected image
            if (fragment.goodsDetailViewModel.isImageViewerVisible.value) {
                ReviewImageViewer(
                    reviewImages,
                    fragment.goodsDetailViewModel.selectedImageIndex.value
                ) {
                    // Closing only clears visibility; selectedImageIndex keeps its value until the
                    // next tap.
                    fragment.goodsDetailViewModel.isImageViewerVisible.value = false
                }
            }

            val reviewPostState = fragment.goodsDetailViewModel.reviewImageResult.collectAsState()
            // Loading shows the progress bar, Success and Error hide it, and Error also shows an
            // alert with the response code and message.
            when(val reviewPostResult = reviewPostState.value){
                is NetworkResult.Success ->{
                    HideProgressBar()
                }
                is NetworkResult.Error ->{
                    HideProgressBar()
                    ShowAlertDialog(
                        context = fragment.requireContext(),
                        statusCode = reviewPostResult.code,
                        errorMessage = reviewPostResult.message,
                        false,
                        fragment.navController
                    )
                }
                is NetworkResult.Loading ->{ DisplayProgressBar(fragment.requireContext(),true) }
                else -> Unit
            }

            BaseScreen(
                fragment.activityViewModel,
                fragment.navController,
                fragment.requireContext(),
                fragment.baseActivity(),
                modifier = Modifier.fillMaxSize(),
                screenName = "detail/review/image"
            ) {
                ReviewImageList(scrollState, reviewImages) { index ->
                    fragment.goodsDetailViewModel.selectedImageIndex.value = index
                    fragment.goodsDetailViewModel.isImageViewerVisible.value = true
                }
            }
        }
    }

    override fun screenName(): String = "detail/review/image"

    override fun initView() {
        binding.composeView.apply {
            // Ends the composition when the fragment's view is destroyed, even if the fragment
            // itself is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ReviewImageContent(this@GoodReviewImgFragment) }
        }
    }
}

/*
 * Shows the detail of one content item in Compose inside a fragment. setupUI asks the view model
 * for the item named by the navigation argument, then hosts ContentDetailScreen, which reads
 * viewModel.selectedContent and viewModel.relatedContents. The screen draws a scrolling body and a
 * top bar in one Box, and the bar's measured size feeds back into the body's top padding. The body
 * shows a hero image with title and info row, an optional web page for the item's URL, and a row
 * of related items whose callback picks the book or note route through the view model.
 */
package com.fenvovik.semo.ui.screen.contents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.fenvovik.semo.R
import com.fenvovik.semo.model.ContentsModel
import com.fenvovik.semo.ui.base.BaseComposeFragment
import com.fenvovik.semo.ui.component.BottomSpacer
import com.fenvovik.semo.ui.component.CommonTopAppBar
import com.fenvovik.semo.ui.component.ContentInfoRow
import com.fenvovik.semo.ui.component.ContentListItem
import com.fenvovik.semo.ui.component.NetworkImage
import com.fenvovik.semo.ui.component.RoundIconButton
import com.fenvovik.semo.ui.component.loadingPlaceholder
import com.fenvovik.semo.ui.component.roundedBackground
import com.fenvovik.semo.ui.screen.main.BottomBarEnum
import com.fenvovik.semo.ui.theme.BackgroundGray
import com.fenvovik.semo.ui.theme.subtitleTextSize
import com.fenvovik.semo.ui.theme.titleTextSize
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names BaseComposeFragment as the base, so Hilt can inject into this fragment
 * while it keeps that base's binding, activityViewModel and navController.
 */
@AndroidEntryPoint(BaseComposeFragment::class)
class ContentDetailFragment : Hilt_ContentDetailFragment() {
    /**
     * Read from the fragment's arguments on first access; strId picks the item and mainRoot picks
     * the related-section heading.
     */
    private val navArgs: ContentDetailFragmentArgs by navArgs()
    private val viewModel by viewModels<ContentDetailViewModel>()

    /**
     * The id is appended with no separator, e.g. strId "42" gives "contents/detail42".
     */
    override val screenId: String
        get() = "contents/detail${navArgs.strId}"

    /**
     * The request is started before setContent so that the state the screen reads is already being
     * filled.
     */
    override fun setupUI() {
        navArgs.strId.let { strId ->
            viewModel.requestContentDetail(strId)
        }
        binding.composeView.apply {
            setContent {
                ContentDetailScreen()
            }
        }
    }

    @Composable
    fun ContentDetailScreen() {
        // Held only in this composition and toggled by the heart button; it is never passed to the
        // view model.
        val favorite = remember { mutableStateOf(false) }
        // remember keeps the reference from the first composition, so every read of .value below
        // goes to that same object.
        val selectedContent = remember { viewModel.selectedContent }
        // 상단바 크기 (본문 상단 여백에 사용)
        val topBarSize = remember { mutableStateOf(IntSize.Zero) }
        // Kept outside the Column so the scroll position survives recompositions.
        val scrollState = rememberScrollState()

        // A Box draws its children in order, so the top bar, declared last, is drawn over the
        // scrolling body.
        Box {
            // The top padding comes before verticalScroll, so the offset stays fixed and does not
            // scroll. It is 0 on the first frame, because topBarSize starts at Zero. A bar
            // measured at 168 px with density 3 gives 56.dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundGray)
                    // 상단바 높이만큼 본문을 내린다
                    .padding(top = with(LocalDensity.current) { topBarSize.value.height.toDp() })
                    .verticalScroll(scrollState)
            ) {
                // Content Detail
                Column(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .roundedBackground(Color.White, 16.dp)
                ) {
                    // The hero is a fixed 375dp tall, and BottomStart puts the title column at its
                    // lower left.
                    Box(
                        modifier = Modifier.height(375.dp),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // 썸네일??
                        selectedContent.value?.thumbnailPath?.let {
                            NetworkImage(
                                url = it,
                                modifier = Modifier.fillMaxSize()
                            )
                        } ?: run {
                            // When the model or its thumbnailPath is null, a placeholder fills the
                            // same area.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .loadingPlaceholder()
                            )
                        }

                        // The clip comes after size, so a 16dp corner on a 32dp box makes the
                        // button a circle.
                        RoundIconButton(
                            onClick = { favorite.value = !favorite.value },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 10.dp, end = 12.dp)
                                .size(32.dp)
                                .clip(RoundedCornerShape(16.dp)),
                            backgroundColor = Color.White
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_no_heart),
                                contentDescription = "",
                                tint = Color.Unspecified
                            )
                        }

                        // The 52dp bottom padding keeps the text clear of the 25dp white strip
                        // drawn over the hero's bottom edge.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, bottom = 52.dp)
                        ) {
                            selectedContent.value?.contentsTitle?.let {
                                // The 32dp line height is converted to sp with the current font
                                // scale, so two lines take about 64dp whatever the scale.
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(bottom = 8.dp),
                                    color = Color.White,
                                    fontSize = titleTextSize(),
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = with(LocalDensity.current) { 32.dp.toSp() },
                                    maxLines = 2
                                )
                            }

                            // 상세 데이터?
                            selectedContent.value?.let {
                                // Gets the whole model and draws in white to match the title over
                                // the image.
                                ContentInfoRow(it, Color.White)
                            }
                        }

                        // As the last child, aligned BottomStart, this strip with rounded top
                        // corners covers the image's bottom edge, so the card's white area looks
                        // rounded.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                                .background(Color.White)
                                .height(25.dp)
                                .fillMaxWidth()
                        )
                    }

                    // A null or empty URL skips the web page entirely.
                    selectedContent.value?.contentsUrl?.let {
                        if (it.isNotEmpty()) {
                            // The state is keyed by the URL, so a new URL starts a fresh load.
                            val webViewState = rememberWebViewState(it)
                            // The WebView stays 100dp tall until loading reaches Finished, then
                            // wraps its content height. onDispose destroys it when it leaves
                            // composition.
                            WebView(
                                state = webViewState,
                                modifier = if (webViewState.loadingState == LoadingState.Finished) Modifier.fillMaxWidth()
                                else Modifier
                                    .fillMaxWidth()
                                    .height(100.dp),
                                onCreated = { webView -> webView.settings.javaScriptEnabled = true },
                                onDispose = { webView -> webView.destroy() }
                            )
                        }
                    }
                }

                // The list is read straight from the view model, and the section is drawn only
                // when the list has items.
                if (viewModel.relatedContents.isNotEmpty()) {
                    RelatedContents(viewModel.relatedContents)
                }
            }

            // Reports the bar's pixel size into topBarSize. A change triggers recomposition of the
            // body's padding.
            Box(modifier = Modifier.onSizeChanged { topBarSize.value = it }) {
                // Back pops this fragment, and home is routed through the activity-scoped view
                // model.
                CommonTopAppBar(
                    activityViewModel = activityViewModel,
                    navController = navController,
                    context = requireContext(),
                    actions = {},
                    showHomeButton = true,
                    onBackClick = { navController.popBackStack() },
                    onHomeClick = { activityViewModel.navigateToNavigationHome() }
                )
            }
        }
    }

    /**
     * Draws a heading and a horizontal list of models. Despite its name, the image parameter holds
     * the whole ContentsModel list.
     */
    @Composable
    fun RelatedContents(
        image: List<ContentsModel>,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                .background(Color.White)
        ) {
            Row(modifier = Modifier.height(56.dp)) {
                // BOOK gives the book heading, and any other mainRoot gives the note heading.
                val text =
                    if (navArgs.mainRoot == BottomBarEnum.BOOK) "이 책과 연관된 클래스" else "이 노트와 연관된 클래스"
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 16.dp),
                    color = Color.Black,
                    fontSize = subtitleTextSize(),
                    fontWeight = FontWeight.SemiBold
                )
            }

            // LazyRow composes only the items that are visible, with 10dp between them.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(image) {
                    Row {
                        ContentListItem(
                            image = it,
                            showHashTags = false
                        ) { strId ->
                            when {
                                // The book check runs first, so an id that passes both checks
                                // opens as BOOK. An id that passes neither does nothing.
                                viewModel.isContentBook(strId) -> {
                                    activityViewModel.navigateToMainNavigationContentDetail(strId, BottomBarEnum.BOOK)
                                }

                                viewModel.isContent(strId) -> {
                                    activityViewModel.navigateToMainNavigationContentDetail(strId, BottomBarEnum.NOTE)
                                }
                            }
                        }
                    }
                }
            }

            // Ends the column with the shared bottom spacing.
            BottomSpacer()
        }
    }
}

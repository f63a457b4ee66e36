/*
 * Shows the user's bookmarks as two pager tabs. initView starts a bookmark load for the EXPERIENCE
 * type and then hosts Compose. FavoriteListScreen builds the pager over the tab types and picks
 * the starting tab from a deep link argument when the back stack entry has arguments. It then
 * hands the pager state, the coroutine scope and the page callback to FavoriteListContent.
 */
package com.fenvovik.semo.ui.screen.main.my.shopping

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import com.fenvovik.semo.common.GoodTypeCode
import com.fenvovik.semo.utils.AppUtil

import common.BaseScreen

import com.fenvovik.semo.ui.base.BaseComposeFragment
import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

/** 찜 목록 화면. */
@AndroidEntryPoint(BaseComposeFragment::class)
class FavoriteListFragment : Hilt_FavoriteListFragment() {

    override fun screenName() = "my/bookmark"

    val viewModel: MyShoppingCommonViewModel by viewModels()

    override fun initView() {
        val fragBinding = binding()
        // Only the EXPERIENCE type is requested here, with the arguments 0, 20 and "ASC".
        viewModel.loadBookmarkList("EXPERIENCE", 0, 20, "ASC")

        fragBinding.composeView.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FavoriteListScreen()
            }
        }
    }

    /** 찜 목록 탭 화면 compose function. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun FavoriteListScreen() {
        // This order fixes the page index: page 0 is EXPERIENCE and page 1 is LECTURE.
        val goodTypes = remember {
            listOf(
                GoodTypeCode.EXPERIENCE,
                GoodTypeCode.LECTURE
            )
        }
        // The page count comes from the list, so it is 2.
        val pagerState = rememberPagerState(initialPage = 0) {
            goodTypes.size
        }
        // This is a plain local copy of the pager's page. Assignments from onPageChanged last only
        // until the next recomposition reads pagerState.currentPage again.
        var currentPage = pagerState.currentPage
        val coroutineScope = rememberCoroutineScope()

        // The starting tab is chosen only when the current back stack entry carries arguments.
        val arguments = navController().currentBackStackEntry?.arguments
        if (arguments != null) {
            // Stays on the first tab when the deep link argument is empty.
            var targetPage = 0
            val deeplLinkArg = AppUtil.getDeeplLinkArg(navController())
            if (deeplLinkArg.isNotEmpty()) {
                // 딥링크 인자에 "class"가 있으면 첫 번째 탭, 없으면 두 번째 탭으로 시작한다.
                targetPage = if (deeplLinkArg.contains("CLASS".lowercase())) 0 else 1
            }
            // Keyed on Unit, so the scroll is started once when this enters composition and not on
            // every recomposition.
            LaunchedEffect(Unit) {
                coroutineScope.launch { pagerState.scrollToPage(targetPage) }
            }
        }

        BaseScreen(
            activityViewModel(),
            navController(),
            requireContext(),
            baseActivity(),
            modifier = Modifier.fillMaxSize(),
            screenName = "my/bookmark"
        ) {
            FavoriteListContent(
                pagerState = pagerState,
                goodTypes = goodTypes,
                fragment = this@FavoriteListFragment,
                coroutineScope = coroutineScope,
                currentPage = currentPage,
                onPageChanged = { page -> currentPage = page }
            )
        }
    }
}

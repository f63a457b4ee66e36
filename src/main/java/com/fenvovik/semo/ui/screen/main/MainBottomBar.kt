/*
 * The main screen's tab bar and tab page. MainBottomBar draws one NavigationBar item per
 * BottomBarEnum entry and sends taps to the main view model's selectBottomBar. It mirrors the
 * selected tab into the activity view model's bottomBarStateflow. MainScreenContent takes the tab
 * from the uiState it is given and asks the view model to load that tab whenever it changes. It
 * then draws the loaded data as rows through the shared Line helper, with home popups laid over
 * the page. Both functions treat a null selection as HOME.
 */
package com.fenvovik.semo.ui.screen.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.common.toGender
import com.fenvovik.semo.common.usAge
import com.fenvovik.semo.model.ContentsModel
import com.fenvovik.semo.model.MainInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The tab bar: picks the main view model's tab and tells the activity's view model. */
@Composable
fun MainBottomBar(fragment: MainScreenFragment) {
    // A null selectedBottomBar is shown as HOME.
    val mainViewModel = fragment.getMainViewModel()
    val selected = mainViewModel.selectedBottomBar.value ?: BottomBarEnum.HOME
    // Keyed on the selected tab, so the activity view model is updated on first composition and on
    // each tab change, not on every recomposition.
    LaunchedEffect(selected) { fragment.activityViewModel().bottomBarStateflow.value = selected }
    NavigationBar {
        // Iterates over entries in declaration order, so the bar shows the tabs in the enum's
        // order.
        BottomBarEnum.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { mainViewModel.selectBottomBar(tab) },
                icon = {},
                label = { Text(tab.title) },
            )
        }
    }
}

/** The selected tab's page: what its data gives (loaded each time the tab is shown). */
@Composable
fun MainScreenContent(fragment: MainScreenFragment, uiState: MutableState<BottomBarEnum?>, padding: PaddingValues) {
    // The tab comes from the uiState passed in by the caller, not from the view model's
    // selectedBottomBar; a null value means HOME.
    val tab = uiState.value ?: BottomBarEnum.HOME
    val viewModel = fragment.getMainViewModel()
    // Reloads each time the tab key changes, including on a return to a tab that was shown before.
    LaunchedEffect(tab) { viewModel.loadTab(tab) }
    val member = fragment.activityViewModel().memberInfoState.value
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            Text(tab.title, Modifier.padding(top = 12.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The greeting uses the member's nickname when member info has been loaded; otherwise
            // it shows the login prompt.
            Text(if (member != null) "${member.nickName}님, 반가워요" else "로그인이 필요해요", Modifier.padding(bottom = 8.dp), fontSize = 16.sp)
            // HOME draws nothing until mainInfoState is loaded. BOOK and NOTE share tabContents,
            // CLASS and LECTURE share tabGoods, and MY is built from member info.
            when (tab) {
                BottomBarEnum.HOME -> viewModel.mainInfoState.value?.let { home -> HomeItems(fragment, home) }
                BottomBarEnum.BOOK, BottomBarEnum.NOTE -> viewModel.tabContents.forEach { content ->
                    Line(content.contentsTitle, content.contentsSummary) {
                        // The current tab goes along as the root, so the detail screen's mainRoot
                        // argument matches the tab the item was tapped on.
                        fragment.activityViewModel().navigateToMainNavigationContentDetail(content.contentsId.toString(), tab)
                    }
                }
                BottomBarEnum.CLASS, BottomBarEnum.LECTURE -> viewModel.tabGoods.forEach { goods ->
                    Line(goods.goodsName, goods.salePrice.decimalFormat() + "원") {}
                }
                BottomBarEnum.MY -> MyItems(fragment)
            }
        }
        // Placed after the Column inside the Box, so the popups draw above the page on every tab.
        HomePopups(viewModel)
    }
}

@Composable
private fun HomeItems(fragment: MainScreenFragment, home: MainInfo) {
    // Top banners are listed before middle banners, and each banner tap opens its landing URL.
    val banners = home.topBannerInfo.bannerDetailInfoList + home.middleBannerInfo.bannerDetailInfoList
    banners.forEach { banner -> Line(banner.bannerTitle, banner.bannerBadgeName) { fragment.navigateToUrl(banner.landingUrl) } }
    // Shared opener for the two content sections: book curation opens with BOOK as its root and
    // baby contents with NOTE.
    val open = { content: ContentsModel, root: BottomBarEnum ->
        fragment.activityViewModel().navigateToMainNavigationContentDetail(content.contentsId.toString(), root)
    }
    // An empty section title draws no header, but the section's rows below it still appear.
    Section(home.bookCurationTitle)
    home.bookCurationInfoList.forEach { Line(it.contentsTitle, it.authorName) { open(it, BottomBarEnum.BOOK) } }
    Section(home.experienceCurationTitle)
    home.experienceCurationInfoList.forEach { Line(it.goodsName, it.salePrice.decimalFormat() + "원") {} }
    Section(home.lectureCurationTitle)
    home.lectureCurationInfoList.forEach { Line(it.goodsName, it.salePrice.decimalFormat() + "원") {} }
    Section(home.reviewCurationTitle)
    // Review rows show the reviewer's nickname and the review text, joined by a colon.
    home.reviewCurationInfoList.forEach { Line(it.goodsName, "${it.nickname}: ${it.reviewContents}") {} }
    Section(home.babyContentsTitle)
    home.babyContentsInfoList.forEach { Line(it.contentsTitle, it.contentsSummary) { open(it, BottomBarEnum.NOTE) } }
}

@Composable
private fun MyItems(fragment: MainScreenFragment) {
    // Child lines appear only when member info and its children list are both non-null.
    fragment.activityViewModel().memberInfoState.value?.childrenList?.forEach { child ->
        Text("${child.nickName} · ${usAge(child.birthday)}세 ${toGender(child.gender)}")
    }
    // A fixed menu of ten title and path pairs; each row sends its path to the fragment's
    // navigateToUrl.
    listOf(
        "알림" to "/notice", "구매 내역" to "/my/payment", "나의 쿠폰" to "/my/coupon", "찜한 상품" to "/my/bookmark",
        "이벤트" to "/my/event", "자녀 관리" to "/my/child", "배송지 관리" to "/my/addr", "공지사항" to "/my/NOTICE",
        "자주 묻는 질문" to "/my/FAQ", "1:1 문의" to "/my/QUESTION",
    ).forEach { (title, path) -> Line(title, "") { fragment.navigateToUrl(path) } }
}

@Composable
private fun Section(title: String) {
    // Draws nothing for an empty title.
    if (title.isNotEmpty()) Text(title, Modifier.padding(top = 20.dp, bottom = 6.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun Line(title: String, sub: String, onClick: () -> Unit) {
    // The whole row is clickable, and the subtitle line is left out when it is empty.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)) {
        Text(title, fontSize = 16.sp)
        if (sub.isNotEmpty()) Text(sub, fontSize = 13.sp, color = Color.Gray)
    }
}

/** The home popups not blocked, one at a time over the page: its text, "don't show" and close. */
@Composable
private fun HomePopups(viewModel: MainViewModel) {
    // Only the first popup in the list is shown. A null state or an empty list returns before
    // drawing anything.
    val popup = viewModel.homePopupListState.value?.list?.firstOrNull() ?: return
    // Keyed on the popup, so the "don't show" box starts unchecked again for each new popup.
    val block = remember(popup) { mutableStateOf(false) }
    // A 40% black scrim over the whole page; its empty click handler takes taps, so the page
    // behind cannot be tapped while a popup is open.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable {}, contentAlignment = Alignment.Center) {
        Column(Modifier.padding(32.dp).background(Color.White, RoundedCornerShape(16.dp)).padding(20.dp)) {
            Text(popup.titleContents, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            if (popup.textContents.isNotEmpty()) Text(popup.textContents, Modifier.padding(top = 8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(block.value, { block.value = it })
                // TODAY and WEEK get their own "don't show" labels; any other code gets the "never
                // show again" label.
                Text(if (popup.displaySettingCode == "TODAY") "오늘 하루 보지 않기" else if (popup.displaySettingCode == "WEEK") "일주일간 보지 않기" else "다시 보지 않기")
            }
            TextButton({
                // Close first reports the checkbox choice with the popup, then replaces the list
                // with everything after its first element. The next popup then recomposes in, and
                // once the list is empty nothing is shown.
                viewModel.updatePopupBlock(block.value, popup)
                viewModel.homePopupListState.value = HomePopupListEntity(viewModel.homePopupListState.value!!.list.drop(1))
            }, Modifier.align(Alignment.End)) { Text("닫기") }
        }
    }
}

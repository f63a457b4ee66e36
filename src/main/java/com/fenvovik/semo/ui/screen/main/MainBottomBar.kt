package com.fenvovik.semo.ui.screen.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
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
    val mainViewModel = fragment.getMainViewModel()
    val selected = mainViewModel.selectedBottomBar.value ?: BottomBarEnum.HOME
    LaunchedEffect(selected) { fragment.activityViewModel().bottomBarStateflow.value = selected }
    NavigationBar {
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
    val tab = uiState.value ?: BottomBarEnum.HOME
    val viewModel = fragment.getMainViewModel()
    LaunchedEffect(tab) { viewModel.loadTab(tab) }
    LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
        item { Text(tab.title, Modifier.padding(vertical = 12.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        when (tab) {
            BottomBarEnum.HOME -> viewModel.mainInfoState.value?.let { home -> homeItems(fragment, home) }
            BottomBarEnum.BOOK, BottomBarEnum.NOTE -> items(viewModel.tabContents) { content ->
                Line(content.contentsTitle, content.contentsSummary) {
                    fragment.activityViewModel().navigateToMainNavigationContentDetail(content.contentsId.toString(), tab)
                }
            }
            BottomBarEnum.CLASS, BottomBarEnum.LECTURE -> items(viewModel.tabGoods) { goods ->
                Line(goods.goodsName, goods.salePrice.decimalFormat() + "원") {}
            }
            BottomBarEnum.MY -> myItems(fragment)
        }
    }
    HomePopups(viewModel)
}

private fun LazyListScope.homeItems(fragment: MainScreenFragment, home: MainInfo) {
    val banners = home.topBannerInfo.bannerDetailInfoList + home.middleBannerInfo.bannerDetailInfoList
    items(banners) { banner -> Line(banner.bannerTitle, banner.bannerBadgeName) { fragment.navigateToUrl(banner.landingUrl) } }
    val open = { content: ContentsModel, root: BottomBarEnum ->
        fragment.activityViewModel().navigateToMainNavigationContentDetail(content.contentsId.toString(), root)
    }
    section(home.bookCurationTitle)
    items(home.bookCurationInfoList) { Line(it.contentsTitle, it.authorName) { open(it, BottomBarEnum.BOOK) } }
    section(home.experienceCurationTitle)
    items(home.experienceCurationInfoList) { Line(it.goodsName, it.salePrice.decimalFormat() + "원") {} }
    section(home.lectureCurationTitle)
    items(home.lectureCurationInfoList) { Line(it.goodsName, it.salePrice.decimalFormat() + "원") {} }
    section(home.reviewCurationTitle)
    items(home.reviewCurationInfoList) { Line(it.goodsName, "${it.nickname}: ${it.reviewContents}") {} }
    section(home.babyContentsTitle)
    items(home.babyContentsInfoList) { Line(it.contentsTitle, it.contentsSummary) { open(it, BottomBarEnum.NOTE) } }
}

private fun LazyListScope.myItems(fragment: MainScreenFragment) {
    val activityViewModel = fragment.activityViewModel()
    item {
        val member = activityViewModel.memberInfoState.value
        Text(if (member != null) "${member.nickName}님, 반가워요" else "로그인이 필요해요", fontSize = 18.sp)
        member?.childrenList?.forEach { child -> Text("${child.nickName} · ${usAge(child.birthday)}세 ${toGender(child.gender)}") }
    }
    val entries = listOf(
        "알림" to "/notice", "구매 내역" to "/my/payment", "나의 쿠폰" to "/my/coupon", "찜한 상품" to "/my/bookmark",
        "이벤트" to "/my/event", "자녀 관리" to "/my/child", "배송지 관리" to "/my/addr", "공지사항" to "/my/NOTICE",
        "자주 묻는 질문" to "/my/FAQ", "1:1 문의" to "/my/QUESTION",
    )
    items(entries) { (title, path) -> Line(title, "") { fragment.navigateToUrl(path) } }
}

private fun LazyListScope.section(title: String) {
    if (title.isNotEmpty()) item { Text(title, Modifier.padding(top = 20.dp, bottom = 6.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold) }
}

@Composable
private fun Line(title: String, sub: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)) {
        Text(title, fontSize = 16.sp)
        if (sub.isNotEmpty()) Text(sub, fontSize = 13.sp, color = Color.Gray)
    }
}

/** The home popups not blocked: each with its text and "don't show" / close. */
@Composable
private fun HomePopups(viewModel: MainViewModel) {
    val popup = viewModel.homePopupListState.value?.list?.firstOrNull() ?: return
    val block = remember(popup) { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = {},
        title = { Text(popup.titleContents) },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(block.value, { block.value = it })
                Text(if (popup.displaySettingCode == "TODAY") "오늘 하루 보지 않기" else if (popup.displaySettingCode == "WEEK") "일주일간 보지 않기" else "다시 보지 않기")
            }
        },
        confirmButton = {
            TextButton({
                viewModel.updatePopupBlock(block.value, popup)
                viewModel.homePopupListState.value = HomePopupListEntity(viewModel.homePopupListState.value!!.list.drop(1))
            }) { Text("닫기") }
        },
    )
}

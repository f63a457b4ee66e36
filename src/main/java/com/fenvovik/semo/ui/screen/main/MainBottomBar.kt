package com.fenvovik.semo.ui.screen.main

import androidx.compose.foundation.layout.Box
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

/** The selected tab's page: its title and the signed-in member (the tabs' own content comes later). */
@Composable
fun MainScreenContent(fragment: MainScreenFragment, uiState: MutableState<BottomBarEnum?>, padding: PaddingValues) {
    val tab = uiState.value ?: BottomBarEnum.HOME
    val member = fragment.activityViewModel().memberInfoState.value
    Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(tab.title, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(
                if (member != null) "${member.nickName}님, 반가워요" else "로그인이 필요해요",
                fontSize = 18.sp,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}

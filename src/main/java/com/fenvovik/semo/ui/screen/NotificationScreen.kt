/*
 * Draws the notification list for NotificationFragment, which attaches it to its ComposeView
 * through setNotificationScreen. It reads the activity view model's notifications, shows a back
 * header, then either a scrolling list or an empty-state message. Unread items are tinted. A tap
 * hands the item's id and landing path to the fragment's openNotice.
 */
package com.fenvovik.semo.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.common.HeaderType
import com.fenvovik.semo.common.dateToString
import com.fenvovik.semo.model.NoticiationModel
import com.fenvovik.semo.ui.theme.PaleBlue
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import header.HeaderToolbar
import widget.LineDivider

/** NotificationFragment's content, set from its Java code. */
fun ComposeView.setNotificationScreen(fragment: NotificationFragment) = setContent { NotificationScreen(fragment) }

@Composable
fun NotificationScreen(fragment: NotificationFragment) {
    // remember with no keys reads the property once and keeps that value while the screen stays
    // composed. If the view model later assigns a new list to the property, the screen does not
    // pick it up until it leaves and re-enters composition.
    val notices = remember { fragment.activityViewModel().notifications }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        HeaderToolbar(HeaderType.BACK_TYPE, "알림", backAction = { fragment.moveBack() })
        // An empty list shows a centered message instead of the list.
        if (notices.isNotEmpty()) {
            // verticalScroll on a Column composes every notice at once rather than lazily, so a
            // long list costs its full layout up front.
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                notices.forEach { notice -> NoticeItem(notice) { fragment.openNotice(notice.notificationCenterId, notice.landingPath) } }
            }
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("최근 30일 이내 새로 받은 알림이 없습니다.", color = TextGray)
            }
        }
    }
}

@Composable
private fun NoticeItem(notice: NoticiationModel, onClick: () -> Unit) {
    // A readYn of exactly "N" marks the notice unread and gives it the pale blue background; any
    // other value gives white.
    Column(
        Modifier.fillMaxWidth()
            .background(if (notice.readYn == "N") PaleBlue else Color.White)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
    ) {
        Text(notice.title, color = TextBlack, fontWeight = FontWeight.SemiBold)
        Text(notice.contents, Modifier.padding(top = 4.dp), color = TextBlack)
        // sendDate is formatted with the pattern yyyy.MM.dd: a four-digit year, then month and
        // day, separated by dots.
        Text(notice.sendDate.dateToString("yyyy.MM.dd"), Modifier.padding(top = 4.dp), color = TextGray)
    }
    // The divider follows each item, including the last one.
    LineDivider()
}

package com.fenvovik.semo.ui.screen.review

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.fenvovik.semo.common.GoodsTypeCode
import com.fenvovik.semo.common.HeaderType
import com.fenvovik.semo.common.toGender
import com.fenvovik.semo.common.usAge
import com.fenvovik.semo.model.GoodsReviewInfo
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.component.NetworkImage
import com.fenvovik.semo.ui.theme.BackgroundGray
import com.fenvovik.semo.ui.theme.NoticeYellow
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import header.HeaderToolbar
import typography.dpToSp

// The review screens' colours and sizes, from the sub-app's theme.
val TextPrimary = TextBlack
val TextNotice = TextGray
val ContentBackground = BackgroundGray
val NoticeBackground = NoticeYellow

@Composable fun subtitleFontSize(): TextUnit = typography.subtitleTextSize()
@Composable fun noticeFontSize(): TextUnit = dpToSp(13.dp)

/** A full-width section on a [color] fill with the sections' rounded top. */
fun Modifier.sectionBackground(color: Color): Modifier =
    background(color, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))

/** The bars a review screen can have. */
enum class TopBarType(val title: String) { REVIEW("이용후기") }

/** A review screen's bar: its title, back when [showBackButton], and close. */
@Composable
fun TopBar(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    type: TopBarType,
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) = HeaderToolbar(
    if (showBackButton) HeaderType.BACK_CLOSE_TYPE else HeaderType.CLOSE_TYPE,
    type.title,
    backAction = onBackClick,
    closeAction = onCloseClick,
)

/**
 * One review as a goods' review list shows it: author, stars and day, the option used, its tags
 * (lecture/other for a lecture, parents/children otherwise), the children, its text and photos.
 */
@Composable
fun ReviewItem(review: GoodsReviewInfo) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    ReviewBody(review, review.goodsTypeCode == GoodsTypeCode.LECTURE.name)
}

@Composable
private fun ReviewBody(info: GoodsReviewInfo, isLecture: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        NetworkImage(info.profileImagePath, Modifier.size(32.dp).clip(CircleShape))
        Column(Modifier.padding(start = 8.dp)) {
            Text(info.nickName, color = TextPrimary, fontWeight = FontWeight.Bold)
            Text("★".repeat(info.star.toInt()) + "  " + info.reservationDate, color = TextNotice)
        }
    }
    info.itemOptionInfoList.forEach { Text("${it.itemName} · ${it.optionName} ${it.orderQuantity}", color = TextNotice) }
    val tags = if (isLecture) info.lectureTagList + info.etcTagList else info.parentsReviewTagList + info.childrenReviewTagList
    if (tags.isNotEmpty()) {
        Text(tags.joinToString("  ") { "#" + it.goodsReviewTagPresetName.ifEmpty { it.goodsReviewTagName } }, color = Primary)
    }
    if (info.childrenInfoList.isNotEmpty()) {
        Text(info.childrenInfoList.joinToString(", ") { "${usAge(it.birthday)}세 ${toGender(it.gender)}" }, color = TextNotice)
    }
    Text(info.reviewContents, Modifier.padding(top = 8.dp), color = TextPrimary)
    if (info.goodsReviewImageList.isNotEmpty()) {
        LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(info.goodsReviewImageList) { NetworkImage(it.imagePath, Modifier.size(80.dp).clip(RoundedCornerShape(8.dp))) }
        }
    }
}

/**
 * The review on its own screen: [info] as the list shows it, under the goods' review count; the
 * member's own review ([nickName]) offers delete ([onDelete] with the review and member ids) when
 * [showMenu], another's review a report ([onReport]).
 */
@Composable
fun ReviewInfoHeader(
    context: Context,
    navController: NavController,
    reviewCount: Int,
    info: GoodsReviewInfo,
    isLecture: Boolean,
    nickName: String,
    isKids: Boolean,
    showMenu: Boolean,
    activityViewModel: ActivityViewModel,
    onNavigate: (String) -> Unit,
    onReport: () -> Unit,
    onDelete: (Int, Int) -> Unit,
    onClose: () -> Unit,
) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("이용후기 $reviewCount", color = TextPrimary, fontWeight = FontWeight.Bold)
        Spacer(Modifier.weight(1f))
        if (showMenu && info.nickName == nickName) TextButton({ onDelete(info.goodsReviewId, info.memberId) }) { Text("삭제") }
        else if (showMenu) TextButton(onReport) { Text("신고") }
    }
    ReviewBody(info, isLecture)
}

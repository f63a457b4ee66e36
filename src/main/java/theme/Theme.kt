/*
 * Gives many role names over a small set of theme colours and text sizes, so a palette change
 * moves every name bound to that colour. For example, TextGray backs five names and Primary backs
 * three. The text sizes come from typography's dp-based helpers, so none of them follow the system
 * font scale.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.Accent
import com.fenvovik.semo.ui.theme.BackgroundGray
import com.fenvovik.semo.ui.theme.BorderGray
import com.fenvovik.semo.ui.theme.LineGray
import com.fenvovik.semo.ui.theme.NoticeYellow
import com.fenvovik.semo.ui.theme.PaleBlue
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextDark
import com.fenvovik.semo.ui.theme.TextGray
import com.fenvovik.semo.ui.theme.TextLight
import typography.dpToSp

val AddressBarColor = BackgroundGray
val BadgeBackgroundColor = PaleBlue
val BadgeColor = Primary
val BulletColor = TextGray
val ButtonTextColor = TextDark
val DefaultBorderColor = BorderGray
val DisabledTextColor = TextLight
val DividerColor = LineGray
val InactiveTextColor = TextLight
val InputBackgroundColor = Color.White
val InputBorderColor = BorderGray
val LabelTextColor = TextGray
val LightBackgroundColor = BackgroundGray
val NoticeBackgroundColor = NoticeYellow
val NoticeShadowColor = LineGray
val PointColor = Primary
val PointTextColor = Accent
val RegionTextColor = TextGray
val ReservationTextColor = TextDark
val SelectedBorderColor = Primary
val SubTextColor = TextGray
val TextColor = TextBlack
val TextDefaultColor = TextDark
val TextHintColor = TextLight
val TextSubColor = TextGray
val TextTitleColor = TextBlack
val TitleTextColor = TextBlack
val ValueTextColor = TextDark

/**
 * This is the only size defined directly in this file; at 20 dp it is above typography's largest
 * text size of 18 dp.
 */
@Composable fun headlineTextSize(): TextUnit = dpToSp(20.dp)
@Composable fun subtitleTextSize(): TextUnit = typography.subtitleTextSize()
/**
 * emphasisTextSize equals subtitleTextSize (16 dp), and infoTextSize equals bodyTextSize (14 dp),
 * so changing typography moves both names of each pair.
 */
@Composable fun emphasisTextSize(): TextUnit = typography.subtitleTextSize()
@Composable fun bodyTextSize(): TextUnit = typography.bodyTextSize()
@Composable fun infoTextSize(): TextUnit = typography.bodyTextSize()
/**
 * The detail size is the 12 dp caption size, the badge size is 11 dp, and lineHeightTextSize is
 * the 20 dp body line height.
 */
@Composable fun detailTextSize(): TextUnit = typography.captionTextSize()
@Composable fun badgeTextSize(): TextUnit = typography.badgeTextSize()
@Composable fun lineHeightTextSize(): TextUnit = typography.bodyLineHeight()

/** [value] dp as sp, whatever the font scale. */
@Composable fun scaledSp(value: Float): TextUnit = dpToSp(value.dp)

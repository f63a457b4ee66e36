/*
 * Gives screen roles their colours by naming entries of the theme palette, so a role's colour
 * changes here without touching the palette. Several roles share one entry: SelectedBorder,
 * SelectedTagBorder, accentColor and selectedBorderColor are all Primary.
 */
package colors

import androidx.compose.ui.graphics.Color
import com.fenvovik.semo.ui.theme.Accent
import com.fenvovik.semo.ui.theme.BackgroundGray
import com.fenvovik.semo.ui.theme.BorderGray
import com.fenvovik.semo.ui.theme.NoticeYellow
import com.fenvovik.semo.ui.theme.PaleBlue
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextDark
import com.fenvovik.semo.ui.theme.TextGray
import com.fenvovik.semo.ui.theme.TextLight

val CounterText = TextLight
val DisabledColor = TextLight
val InputBackground = Color.White
val InputText = TextBlack
val LabelTextColor = TextGray
/**
 * Because this val has the same name, the theme's LineGray is named in full here rather than
 * imported.
 */
val LineGray = com.fenvovik.semo.ui.theme.LineGray
val NoticeText = TextGray
val RatingCommentBackground = PaleBlue
val SelectedBorder = Primary
val SelectedTagBorder = Primary
val SubTitleText = TextDark
val TextDefault = TextDark
val TextSub = TextGray
val TitleText = TextBlack
val UnselectedBorder = BorderGray

/**
 * These lower-case roles are separate vals from the ones above, so changing noticeTextColor does
 * not change NoticeText.
 */
val accentColor = Primary
val bodyTextColor = TextDark
val buttonBorderColor = BorderGray
val dateTextColor = TextGray
val disabledTextColor = TextLight
val dividerBackgroundColor = BackgroundGray
val dividerLineColor = com.fenvovik.semo.ui.theme.LineGray
val mandatoryMarkColor = Accent
val noticeBoxBackgroundColor = NoticeYellow
val noticeTextColor = TextGray
val outlineButtonColor = TextDark
val primaryTextColor = TextBlack
val secondaryGray = TextGray
val selectedBorderColor = Primary

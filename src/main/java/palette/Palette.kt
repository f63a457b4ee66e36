package palette

import androidx.compose.ui.graphics.Color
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

val AccentColor = Primary
val BadgeBackground = PaleBlue
val BadgeTextColor = Primary
val CardBorderColor = BorderGray
val DeliveryInfoBackground = BackgroundGray
val DisabledBorderColor = LineGray
val DisabledButtonColor = LineGray
val DividerBarColor = BackgroundGray
val GuideTextColor = TextGray
val HighlightColor = Accent
val PaleBackground = BackgroundGray
val PrimaryColor = Primary
val PrimaryTextColor = TextBlack
val ReplyBackground = NoticeYellow
val ReplyTextColor = TextDark
val ReviewButtonColor = PaleBlue
val SecondaryTextColor = TextGray
val StatusBarBackground = Color.White
val TotalLabelColor = TextBlack

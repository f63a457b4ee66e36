/*
 * White button text, with TextLight when disabled; theme.ButtonTextColor is TextDark instead.
 */
package style

import androidx.compose.ui.graphics.Color
import com.fenvovik.semo.ui.theme.TextLight

val ButtonTextColor = Color.White
val DisabledButtonTextColor = TextLight

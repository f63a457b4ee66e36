/*
 * Maps role names onto the shared theme palette, so several roles share one colour: primary and
 * selectedText both resolve to Primary, and sectionTitle and textPrimary both resolve to
 * TextBlack.
 */
package rf

import androidx.compose.ui.graphics.Color
import com.fenvovik.semo.ui.theme.BorderGray
import com.fenvovik.semo.ui.theme.LineGray
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import com.fenvovik.semo.ui.theme.TextLight

/** The notice and FAQ screens' colours. */
object AppColors {
    val background = Color.White
    val divider = LineGray
    val primary = Primary
    val sectionTitle = TextBlack
    val selectedText = Primary
    val textPrimary = TextBlack
    val textSecondary = TextGray
    val unselectedBorder = BorderGray
    val unselectedText = TextLight
}

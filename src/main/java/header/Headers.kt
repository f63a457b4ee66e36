/*
 * Compose top bars. HeaderToolbar stacks its parts in one 56dp full-width Box: the back and close
 * buttons go to the start and end as the header type says, and the title sits in the centre.
 * BackHeader is a back-only bar with a background colour.
 */
package header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.common.HeaderType
import com.fenvovik.semo.ui.theme.TextBlack

/** A 56dp bar: back on the left and/or close on the right as [type] says, [title] centred. */
@Composable
fun HeaderToolbar(
    type: HeaderType = HeaderType.BACK_TYPE,
    title: String = "",
    modifier: Modifier = Modifier,
    backAction: () -> Unit = {},
    closeAction: () -> Unit = {},
) {
    Box(modifier.fillMaxWidth().height(56.dp)) {
        // SHARE_TYPE gets the back button here, and no share button is drawn.
        if (type == HeaderType.BACK_TYPE || type == HeaderType.BACK_CLOSE_TYPE || type == HeaderType.SHARE_TYPE) {
            TextButton(backAction, Modifier.align(Alignment.CenterStart)) { Text("〈", color = TextBlack) }
        }
        Text(title, Modifier.align(Alignment.Center), color = TextBlack, fontWeight = FontWeight.Bold)
        // BACK_CLOSE_TYPE passes both checks and gets both buttons; any type in neither check
        // shows only the title.
        if (type == HeaderType.CLOSE_TYPE || type == HeaderType.BACK_CLOSE_TYPE) {
            TextButton(closeAction, Modifier.align(Alignment.CenterEnd)) { Text("✕", color = TextBlack) }
        }
    }
}

/**
 * The background goes in as HeaderToolbar's modifier, so it colours the whole 56dp bar.
 */
@Composable
fun BackHeader(title: String = "", backgroundColor: Color = Color.White, onBack: () -> Unit) =
    HeaderToolbar(HeaderType.BACK_TYPE, title, Modifier.background(backgroundColor), backAction = onBack)

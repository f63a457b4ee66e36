/*
 * Draws the sub-app's buttons, all built on SemoButton. The other four only add a shape, a size or
 * fixed colours before calling it: BottomButton adds full width and a 52dp height and then calls
 * PrimaryButton, which clips the corners and sets the primary colour with white content. The
 * enabled flag picks the normal or the disabled colours and also turns the click handler on or
 * off. The content colour is passed down through LocalContentColor, so any Text inside that has no
 * colour of its own takes it on.
 */
package button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.LineGray
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextDark
import com.fenvovik.semo.ui.theme.TextLight

/**
 * The sub-app's button: [content] centred on [backgroundColor] in [contentColor] (its disabled
 * pair when not [enabled]); a tap calls [onClick] only while enabled.
 */
@Composable
fun SemoButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color = TextDark,
    disabledBackgroundColor: Color = LineGray,
    disabledContentColor: Color = TextLight,
    textColor: Color = contentColor,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first, so a clip it carries (as in PrimaryButton) also clips the
    // background and the click ripple. Padding comes last, so the tappable, coloured area includes
    // the 8dp by 4dp inset around the content.
    Box(
        modifier
            .background(if (enabled) backgroundColor else disabledBackgroundColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // textColor defaults to contentColor, so contentColor only matters when textColor is not
        // given. When disabled, disabledContentColor replaces it whatever textColor is.
        CompositionLocalProvider(LocalContentColor provides if (enabled) textColor else disabledContentColor) {
            content()
        }
    }
}

/** A full-width 52dp button at a screen's foot showing [text]. */
@Composable
fun BottomButton(text: AnnotatedString, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    PrimaryButton(text, modifier.fillMaxWidth().height(52.dp), enabled, onClick)

/** [text] on the primary colour in rounded corners. */
@Composable
fun PrimaryButton(text: AnnotatedString, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    SemoButton(onClick, modifier.clip(RoundedCornerShape(8.dp)), enabled, Primary, Color.White) {
        // No colour is set here, so the text uses LocalContentColor: white when enabled, TextLight
        // when disabled.
        Text(text, fontWeight = FontWeight.Bold)
    }

/**
 * A 90dp corner is clamped to half the shorter side, so any button up to 180dp tall gets fully
 * rounded ends. It is always enabled, so the disabled colours never show.
 */
@Composable
fun RoundButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = TextDark,
    containerColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit,
) = SemoButton(onClick, modifier.clip(RoundedCornerShape(90.dp)), true, containerColor, contentColor, content = content)

/**
 * Square corners, with no clip, and always enabled. This is SemoButton with only its colours
 * chosen.
 */
@Composable
fun SimpleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = TextDark,
    backgroundColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit,
) = SemoButton(onClick, modifier, true, backgroundColor, textColor, content = content)

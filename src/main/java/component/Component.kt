/*
 * Small stateless Compose building blocks shared by screens. There is a rounded-border modifier
 * that takes an integer radius and a text wrapper that defaults to TextBlack. There is also a
 * circular dot and a bordered text field that overlays a placeholder while its value is empty.
 * Each one hands its arguments straight to a Compose or app-level primitive.
 */
package component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.BorderGray
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextLight
import modifier.roundBorder

/**
 * Converts the integer radius to dp, so 8 becomes 8.dp, and passes the other three values to
 * roundBorder unchanged.
 */
fun Modifier.roundedBorder(width: Dp, color: Color, radius: Int, background: Color): Modifier =
    roundBorder(width, color, radius.dp, background)

/** The app's text: a [Text] whose sizes are given in sp from dp. */
@Composable
fun AFText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = TextBlack,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) = Text(text, modifier, color = color, fontSize = fontSize, fontWeight = fontWeight, lineHeight = lineHeight, maxLines = maxLines)

/** A round dot of [size] in [color], before a list line. */
@Composable
fun BulletDot(size: Dp, color: Color) = Box(Modifier.size(size).background(color, CircleShape))

/** A one-line input with a [placeholder] shown while empty. */
@Composable
fun InputTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, placeholder: String = "") {
    // The border is applied before the padding, so the 12dp inset sits inside the rounded outline.
    // The caller's modifier comes first and so sets the outer size.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.border(1.dp, BorderGray, RoundedCornerShape(8.dp)).padding(12.dp),
        textStyle = TextStyle(color = TextBlack),
        decorationBox = { field ->
            Box {
                // The placeholder and the field share one Box, so the placeholder is drawn beneath
                // the field's text. Typing the first character makes value non-empty and removes
                // the placeholder.
                if (value.isEmpty()) Text(placeholder, color = TextLight)
                field()
            }
        },
    )
}

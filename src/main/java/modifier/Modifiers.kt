package modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A [width] border of [color] with [radius] corners over a [background] fill. */
fun Modifier.roundBorder(width: Dp, color: Color, radius: Dp, background: Color): Modifier =
    RoundedCornerShape(radius).let { shape -> clip(shape).background(background, shape).border(width, color, shape) }

fun Modifier.roundedBorder(width: Dp, color: Color, radius: Dp, background: Color): Modifier =
    roundBorder(width, color, radius, background)

/** A [color] fill with [radius] corners. */
fun Modifier.roundBackground(color: Color, radius: Dp): Modifier =
    RoundedCornerShape(radius).let { shape -> clip(shape).background(color, shape) }

/** A card: a [elevation] shadow of [shadowColor] under a [background] fill in [shape]. */
fun Modifier.shadowBackground(shape: Shape, background: Color, shadowColor: Color, elevation: Dp): Modifier =
    shadow(elevation, shape, ambientColor = shadowColor, spotColor = shadowColor).background(background, shape)

/** The same card with a one-pixel [borderColor] outline. */
fun Modifier.shadowBackground(borderColor: Color, shape: Shape, background: Color, shadowColor: Color, elevation: Dp): Modifier =
    shadowBackground(shape, background, shadowColor, elevation).border(Dp.Hairline, borderColor, shape)

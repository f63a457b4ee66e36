/*
 * Modifier shorthands that take plain Int sizes, converted to dp, over the background and rounded
 * helpers.
 */
package am

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import modifier.roundBackground
import modifier.roundBorder

fun Modifier.fillBackground(color: Color): Modifier = background(color)

/**
 * radius is read as dp, so 8 gives 8.dp.
 */
fun Modifier.roundedBackground(color: Color, radius: Int): Modifier = roundBackground(color, radius.dp)

fun Modifier.roundedBorder(width: Int, color: Color, radius: Int, background: Color): Modifier =
    roundBorder(width.dp, color, radius.dp, background)

/*
 * Converts every size from dp through the current density, so text does not grow with the system
 * font scale. The FontSize names are aliases of the TextSize ones.
 */
package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A size in dp as sp, so the text keeps its size whatever the system font scale. */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

/**
 * Int overload, so that dpToSp(14) gives the same result as dpToSp(14.dp).
 */
@Composable
fun dpToSp(dp: Int): TextUnit = dpToSp(dp.dp)

@Composable fun titleTextSize(): TextUnit = dpToSp(18.dp)
@Composable fun subtitleTextSize(): TextUnit = dpToSp(16.dp)
@Composable fun bodyTextSize(): TextUnit = dpToSp(14.dp)
@Composable fun captionTextSize(): TextUnit = dpToSp(12.dp)
@Composable fun badgeTextSize(): TextUnit = dpToSp(11.dp)
@Composable fun addressTextSize(): TextUnit = dpToSp(13.dp)
@Composable fun emptyMessageTextSize(): TextUnit = dpToSp(15.dp)
@Composable fun titleFontSize(): TextUnit = titleTextSize()
@Composable fun subTitleFontSize(): TextUnit = subtitleTextSize()
@Composable fun bodyFontSize(): TextUnit = bodyTextSize()
@Composable fun captionFontSize(): TextUnit = captionTextSize()
/**
 * smallFontSize is the badge size, 11 dp.
 */
@Composable fun smallFontSize(): TextUnit = badgeTextSize()
/**
 * Each line height is a fixed amount above its text size: title 18 to 26 dp, body 14 to 20 dp,
 * caption 12 to 17 dp.
 */
@Composable fun titleLineHeight(): TextUnit = dpToSp(26.dp)
@Composable fun bodyLineHeight(): TextUnit = dpToSp(20.dp)
@Composable fun captionLineHeight(): TextUnit = dpToSp(17.dp)

package divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A one-dp vertical bar between items in a row. */
@Composable
fun VerticalLine(modifier: Modifier = Modifier, color: Color, height: Dp = 12.dp) =
    Box(modifier.width(1.dp).height(height).background(color))

/*
 * Aliases into typography: dpToSp delegates, and the default text size is the 14 dp body size.
 */
package unit

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable fun dpToSp(dp: Dp): TextUnit = typography.dpToSp(dp)
@Composable fun defaultTextSize(): TextUnit = typography.bodyTextSize()

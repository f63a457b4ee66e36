/*
 * Text sizes for particular screen roles, each read from the shared typography inside a
 * composition.
 */
package aa

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit

@Composable fun dpToSp(dp: Int): TextUnit = typography.dpToSp(dp)
@Composable fun faqTitleTextSize(): TextUnit = typography.subtitleTextSize()
@Composable fun labelTextSize(): TextUnit = typography.bodyTextSize()
@Composable fun questionTextSize(): TextUnit = typography.bodyTextSize()

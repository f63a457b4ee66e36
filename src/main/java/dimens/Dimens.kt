/*
 * Compose text sizes that forward to the typography package's functions: a headline is a fixed
 * 20dp converted to sp, and content text takes the body size.
 */
package dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable fun dpToSp(dp: Dp): TextUnit = typography.dpToSp(dp)
@Composable fun headlineTextSize(): TextUnit = typography.dpToSp(20.dp)
@Composable fun titleTextSize(): TextUnit = typography.titleTextSize()
@Composable fun bodyTextSize(): TextUnit = typography.bodyTextSize()
@Composable fun contentTextSize(): TextUnit = typography.bodyTextSize()
@Composable fun captionTextSize(): TextUnit = typography.captionTextSize()

/*
 * Forwards to image.ResourceImage with the same resource id, description and modifier.
 */
package wg

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ResourceImage(@DrawableRes resId: Int, contentDescription: String?, modifier: Modifier = Modifier) =
    image.ResourceImage(resId, contentDescription, modifier)

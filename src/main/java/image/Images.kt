/*
 * Image composables: two draw a drawable resource through DrawableImage, and ThumbnailImage loads
 * a URL through NetworkImage.
 */
package image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenvovik.semo.ui.component.NetworkImage
import widget.DrawableImage

/**
 * The content description is null, so accessibility services get no label for this image.
 */
@Composable
fun AppImage(@DrawableRes drawableId: Int, modifier: Modifier = Modifier) = DrawableImage(drawableId, null, modifier)

@Composable
fun ResourceImage(@DrawableRes resId: Int, contentDescription: String?, modifier: Modifier = Modifier) =
    DrawableImage(resId, contentDescription, modifier)

/** A goods thumbnail from its URL. */
@Composable
fun ThumbnailImage(url: String, modifier: Modifier = Modifier) = NetworkImage(url, modifier)

/*
 * Draws a full-width banner image with a close button pinned to its top-end corner. Tapping the
 * image calls onFirst and tapping the button calls onSecond; what either lambda returns is
 * ignored.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import mok.android.R

/** A banner: a tap on its art runs [onFirst], its close button [onSecond]. */
@Composable
fun ActionScreen(onFirst: () -> Any, onSecond: () -> Any) {
    Box(Modifier.fillMaxWidth()) {
        // FillWidth scales the art to the box's width and lets its height follow the aspect ratio.
        // The null content description leaves the image unannounced to accessibility services.
        Image(
            painterResource(R.drawable.notification_banner),
            null,
            Modifier.fillMaxWidth().clickable { onFirst() },
            contentScale = ContentScale.FillWidth,
        )
        TextButton({ onSecond() }, Modifier.align(Alignment.TopEnd)) {
            Text(stringResource(R.string.button_close), color = Color.White)
        }
    }
}

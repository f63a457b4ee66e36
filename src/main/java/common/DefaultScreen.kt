/*
 * Fills the whole screen with white and centres the splash logo on it, with no content description
 * for the image.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import mok.android.R

/** The splash: the logo on white. */
@Composable
fun DefaultScreen() {
    Box(Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        // No size modifier is given, so the logo is drawn at the drawable's own size.
        Image(painterResource(R.drawable.splash_logo), null)
    }
}

/*
 * Thin wrappers over Compose primitives. The sheet is drawn inside the caller's layout rather than
 * in its own window, so it covers only the area its modifier gives it and must be placed above the
 * content it should dim. It is dismissed only by a tap on the dim area, because the panel consumes
 * its own taps.
 */
package widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.LineGray

/** A drawable resource as an image. */
@Composable
fun DrawableImage(
    @DrawableRes resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) = Image(painterResource(resId), contentDescription, modifier, contentScale = contentScale)

/**
 * Size and colour are passed through to component.BulletDot unchanged.
 */
@Composable
fun BulletDot(size: Dp, color: Color) = component.BulletDot(size, color)

/** A one-dp horizontal rule. */
@Composable
fun LineDivider(modifier: Modifier = Modifier, color: Color = LineGray) =
    Box(modifier.fillMaxWidth().height(1.dp).background(color))

/**
 * A sheet over the screen: a dimmed [modifier] area (a tap on it calls [onDismissRequest]) with
 * [content] in a white panel at its foot, over the whole height while [isExpanded].
 */
@Composable
fun BottomSheetDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The dim layer is black at 40% alpha. Its clickable has no indication and its own remembered
    // interaction source, so a tap anywhere outside the panel calls onDismissRequest without a
    // ripple.
    Box(
        modifier
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismissRequest),
    ) {
        // The panel sits at the bottom centre at full width, and at full height only while
        // isExpanded. Its empty clickable consumes taps so they never reach the dim layer behind
        // it. Padding comes after background and clickable, so the whole rounded area takes taps
        // and only the content is inset by 16 dp.
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .let { if (isExpanded) it.fillMaxHeight() else it }
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .clickable(remember { MutableInteractionSource() }, null) {}
                .padding(16.dp),
            content = content,
        )
    }
}

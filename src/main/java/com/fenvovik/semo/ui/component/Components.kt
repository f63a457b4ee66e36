/*
 * Shared Compose pieces for content pages: background modifiers, a network image, a top bar, an
 * icon button, a content info row and a content card. NetworkImage puts a classic ImageView inside
 * Compose and lets Glide fill it. It records the URL it last requested in the view's tag, so
 * recomposing with the same URL starts no new load. ContentListItem uses NetworkImage for its
 * thumbnail. Cards and buttons only report taps (the card passes the content id as a String), so
 * the caller decides where to navigate.
 */
package com.fenvovik.semo.ui.component

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.bumptech.glide.Glide
import com.fenvovik.semo.model.ContentsModel
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.theme.BackgroundGray
import com.fenvovik.semo.ui.theme.LineGray
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import modifier.roundBackground

/**
 * Passes its arguments unchanged to roundBackground from the modifier package; it gives that
 * modifier a second name.
 */
fun Modifier.roundedBackground(color: Color, radius: Dp): Modifier = roundBackground(color, radius)

/** The grey fill shown where an image has not come yet. */
fun Modifier.loadingPlaceholder(): Modifier = background(LineGray)

/** An image from [url], loaded by Glide (through the app's Glide module) into an ImageView. */
@Composable
fun NetworkImage(url: String, modifier: Modifier = Modifier) {
    // The factory runs once for each place this composable appears and creates a center-cropped
    // ImageView. The update block runs after the factory and again on recompositions. The
    // placeholder fill sits behind the view until Glide's image covers it.
    AndroidView(
        factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        modifier = modifier.loadingPlaceholder(),
        update = { view ->
            if (view.tag != url) {
                // Update can run again with an unchanged URL; comparing against the tag skips a
                // second Glide request. The tag is set before the load starts, so a load that
                // fails is not retried on a later recomposition with the same URL.
                view.tag = url
                // Glide.with(view) ties the request to the view's lifecycle. Loading into the same
                // view replaces any earlier request on it, so a URL change drops the old load.
                Glide.with(view).load(url).into(view)
            }
        },
    )
}

/** Room at the end of a scrolling page. */
@Composable
fun BottomSpacer(height: Dp = 40.dp) = Spacer(Modifier.height(height))

/** The top bar of a content page: back on the left; [actions] and home on the right. */
@Composable
fun CommonTopAppBar(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    actions: @Composable RowScope.() -> Unit = {},
    showHomeButton: Boolean = false,
    onBackClick: () -> Unit = { navController.popBackStack() },
    onHomeClick: () -> Unit = {},
) {
    // A 56dp row. The weighted Spacer takes all free width, pushing the actions and the home
    // button to the right edge.
    Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        // Back runs onBackClick, which pops the NavController's back stack unless the caller
        // passes another action.
        TextButton(onBackClick) { Text("〈", color = TextBlack) }
        Spacer(Modifier.weight(1f))
        actions()
        // The home button appears only when showHomeButton is true. Its default action does
        // nothing, so a caller that shows it must also pass onHomeClick.
        if (showHomeButton) TextButton(onHomeClick) { Text("홈", color = TextBlack) }
    }
}

/** A round button holding an icon. */
@Composable
fun RoundIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    content: @Composable BoxScope.() -> Unit,
) = Box(modifier.background(backgroundColor).clickable(onClick = onClick), contentAlignment = Alignment.Center, content = content)

/** A content's category and author in [color]. */
@Composable
fun ContentInfoRow(content: ContentsModel, color: Color) {
    // The category is always shown. The author is added only when non-empty, so a missing author
    // leaves no empty gap after the 8dp spacing.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(content.contentsCategoryName, color = color, fontWeight = FontWeight.SemiBold)
        if (content.authorName.isNotEmpty()) Text(content.authorName, color = color)
    }
}

/** A content card: thumbnail, title, summary (and its hashtags when [showHashTags]); a tap gives its id. */
@Composable
fun ContentListItem(image: ContentsModel, showHashTags: Boolean = true, onClick: (String) -> Unit) {
    // Every card is 140dp wide. The clip comes before clickable, so the tap ripple stays inside
    // the rounded corners.
    Column(
        Modifier.width(140.dp).clip(RoundedCornerShape(8.dp)).clickable { onClick(image.contentsId.toString()) },
    ) {
        // The thumbnail is a 140dp square, the same as the card width, clipped to the card's
        // corner radius.
        NetworkImage(image.thumbnailPath, Modifier.size(140.dp).clip(RoundedCornerShape(8.dp)).background(BackgroundGray))
        // The title wraps to at most two lines and the summary to one, which keeps neighbouring
        // cards at similar heights.
        Text(image.contentsTitle, Modifier.padding(top = 8.dp), color = TextBlack, fontWeight = FontWeight.SemiBold, maxLines = 2)
        Text(image.contentsSummary, color = TextGray, maxLines = 1)
        // The hashtag is the category name with a leading "#", shown only when showHashTags is set
        // and the name is non-empty.
        if (showHashTags && image.contentsCategoryName.isNotEmpty()) Text("#${image.contentsCategoryName}", color = TextGray)
    }
}

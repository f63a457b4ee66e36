/*
 * Shows review photos in three ways: a three-per-row scrolling grid, a short strip of thumbnails,
 * and a full-screen paged dialog. The grid reports which photo was tapped by its position, while
 * the strip reports only that it was tapped. ReviewImageViewer takes such a position as its
 * starting page. Every photo is drawn by NetworkImage from its imagePath.
 */
package reviewimage

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fenvovik.semo.model.GoodsContent.GoodsPhotoReviewInfo
import com.fenvovik.semo.ui.component.NetworkImage

/** The review photos as a grid in a scrolling page; a tap gives the photo's index. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReviewImageList(scrollState: ScrollState, images: List<GoodsPhotoReviewInfo>, onClick: (Int) -> Unit) =
    FlowRow(
        Modifier.fillMaxWidth().verticalScroll(scrollState).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        maxItemsInEachRow = 3,
    ) {
        // The index is the photo's position in images, the same numbering ReviewImageViewer's
        // index uses.
        images.forEachIndexed { index, image ->
            NetworkImage(image.imagePath, Modifier.size(108.dp).clickable { onClick(index) })
        }
    }

/** A row of the first [visibleItemCount] photos of a review; a tap calls [onClick]. */
@Composable
fun ReviewImageList(images: List<GoodsPhotoReviewInfo>, visibleItemCount: Int, onClick: () -> Unit) =
    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A list shorter than visibleItemCount shows every photo, and a negative count makes take
        // throw.
        images.take(visibleItemCount).forEach {
            // Every thumbnail shares one onClick, so the caller learns only that the strip was
            // tapped, not which photo.
            NetworkImage(it.imagePath, Modifier.size(80.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick))
        }
    }

/** The photos full screen, paged, opening at [index]; close calls [onClose]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReviewImageViewer(images: List<GoodsPhotoReviewInfo>, index: Int, onClose: () -> Unit) =
    Dialog(onClose, DialogProperties(usePlatformDefaultWidth = false)) {
        // The start page is clamped: index 7 with 5 images opens page 4, -1 opens page 0, and an
        // empty list gives range 0..0 with a page count of 0.
        val pager = rememberPagerState(index.coerceIn(0, (images.size - 1).coerceAtLeast(0))) { images.size }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The pager composes only pages in 0 until images.size, so images[page] stays in
            // range.
            HorizontalPager(pager, Modifier.fillMaxSize()) { page -> NetworkImage(images[page].imagePath, Modifier.fillMaxSize()) }
            // The counter is 1-based: the third of five photos reads "3 / 5".
            Text("${pager.currentPage + 1} / ${images.size}", Modifier.align(Alignment.TopCenter).padding(16.dp), color = Color.White)
            // The dialog's own dismiss and this button both call onClose.
            TextButton(onClose, Modifier.align(Alignment.TopEnd)) { Text("✕", color = Color.White) }
        }
    }

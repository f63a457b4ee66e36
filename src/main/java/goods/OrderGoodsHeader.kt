/*
 * Draws the ordered goods' summary row: a rounded network thumbnail beside a column with the
 * region in small gray text over the goods name in bold.
 */
package goods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import image.ThumbnailImage
import typography.captionTextSize
import typography.subtitleTextSize

/** The ordered goods: thumbnail, region and name. */
@Composable
fun OrderGoodsHeader(thumbnailUrl: String, region: String, goodsName: String) = Row {
    // Clipping after sizing rounds the 64dp thumbnail's corners at 8dp, and ThumbnailImage loads
    // the picture from the URL.
    ThumbnailImage(thumbnailUrl, Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)))
    // The 12dp start padding keeps the text column apart from the thumbnail.
    Column(Modifier.padding(start = 12.dp)) {
        Text(region, color = TextGray, fontSize = captionTextSize())
        Text(goodsName, color = TextBlack, fontSize = subtitleTextSize(), fontWeight = FontWeight.Bold)
    }
}

/*
 * Thin Compose wrappers shared by screens. There is a checkbox that swaps between two drawables
 * and is tappable only in the Default style, and a rounded clickable chip row. A label text size
 * comes from the typography helpers. A BaseScreen overload forwards to common.BaseScreen.
 */
package components

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import checkbox.CheckboxStyle
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity
import widget.DrawableImage

/** A check drawn with the [checkedRes]/[uncheckedRes] pair; [onClick] on a tap unless read-only. */
@Composable
fun AppCheckbox(
    modifier: Modifier,
    checked: Boolean,
    @DrawableRes checkedRes: Int,
    @DrawableRes uncheckedRes: Int,
    style: CheckboxStyle = CheckboxStyle.Default,
    onClick: () -> Unit,
) = DrawableImage(
    if (checked) checkedRes else uncheckedRes,
    null,
    modifier.clickable(enabled = style == CheckboxStyle.Default, onClick = onClick),
)

/** A tappable tag: [content] in a row with rounded corners. */
@Composable
fun ClickableChip(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) =
    Row(
        modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )

/**
 * Labels take their size from typography's captionTextSize, so changing that helper changes every
 * label using this.
 */
@Composable
fun labelFontSize(): TextUnit = typography.captionTextSize()

/**
 * Takes the same parameters as common.BaseScreen except arrangement and alignment, which keep that
 * function's defaults of Top and Start. screenName and content are passed by name because the
 * skipped parameters sit before them.
 */
@Composable
fun BaseScreen(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    screenName: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(activityViewModel, navController, context, activity, modifier, screenName = screenName, content = content)

/*
 * Passes its arguments straight to widget.BottomSheetDialog, wrapping content so it runs without
 * the ColumnScope receiver.
 */
package sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import widget.BottomSheetDialog

@Composable
fun CommonBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    content: @Composable () -> Unit,
) = BottomSheetDialog(onDismissRequest, modifier, isExpanded) { content() }

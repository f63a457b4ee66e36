/*
 * Forwards every argument unchanged to common.BaseScreen, and is the only wrapper here that also
 * exposes vertical arrangement and horizontal alignment.
 */
package scaffold

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/**
 * All arguments are passed by position, so reordering this call or common.BaseScreen's parameters
 * would swap the arrangement, the alignment or the path string without a compile error whenever
 * the types still line up.
 */
@Composable
fun BaseScreen(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    screenPath: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(activityViewModel, navController, context, activity, modifier, verticalArrangement, horizontalAlignment, screenPath, content)

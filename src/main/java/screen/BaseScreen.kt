/*
 * Adapts common.BaseScreen to this package's names: viewModel, routeListener and others become the
 * view model, the nav controller and the content.
 */
package screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/**
 * Arrangement and alignment are not exposed here, so common.BaseScreen's own defaults for them
 * apply.
 */
@Composable
fun BaseScreen(
    viewModel: ActivityViewModel,
    routeListener: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    screenName: String = "",
    others: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(viewModel, routeListener, context, activity, modifier, screenName = screenName, content = others)

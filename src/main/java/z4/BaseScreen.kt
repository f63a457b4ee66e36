/*
 * Forwards to common.BaseScreen with renamed parameters: trackingPath becomes screenName,
 * hostActivity the activity, and contentsView the content.
 */
package z4

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/**
 * trackingPath has a default but comes before the required hostActivity, so a caller that skips
 * trackingPath must pass hostActivity by name.
 */
@Composable
fun BaseScreen(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    trackingPath: String = "",
    hostActivity: BaseActivity,
    modifier: Modifier = Modifier,
    contentsView: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(activityViewModel, navController, context, hostActivity, modifier, screenName = trackingPath, content = contentsView)

/*
 * ScreenLayout forwards every argument to common.BaseScreen, giving screens in this package one
 * name for the shared screen frame.
 */
package layout

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/**
 * screenName defaults to empty and is passed by name, as is the content lambda.
 */
@Composable
fun ScreenLayout(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    screenName: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(activityViewModel, navController, context, activity, modifier, screenName = screenName, content = content)

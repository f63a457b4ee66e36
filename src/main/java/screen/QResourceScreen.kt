package screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/** The 1:1 question screens' frame: [content] scrolling in [mainModifier]. */
@Composable
fun QResourceScreen(
    context: Context,
    activity: BaseActivity,
    viewModel: ActivityViewModel,
    navController: NavController,
    route: String = "",
    mainModifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(viewModel, navController, context, activity, mainModifier.verticalScroll(rememberScrollState()), screenName = route, content = content)

package common

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation.NavController
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity

/**
 * A screen's frame: its [content] laid out in a column over [modifier]. The activity's view model,
 * NavController, context and activity are what a screen's content reaches through it; the route
 * name is the screen's own (its fragment reports it for tracking).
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
    screenName: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = Column(modifier, verticalArrangement, horizontalAlignment, content)

/** A tap here clears the keyboard focus and then calls [onTap]. */
fun Modifier.clearFocusOnTap(focusManager: FocusManager, onTap: () -> Unit = {}): Modifier =
    pointerInput(focusManager) {
        detectTapGestures {
            focusManager.clearFocus()
            onTap()
        }
    }

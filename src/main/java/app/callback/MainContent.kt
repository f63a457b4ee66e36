package app.callback

import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import common.ActionScreen
import common.DefaultScreen

/** ActivityComposable's content: the banner, ActionScreen on a Surface. */
fun ComposeView.setActionScreen(onFirst: () -> Any, onSecond: () -> Any) = setContent { Surface { ActionScreen(onFirst, onSecond) } }

/** ComposeFunction's content: the splash, DefaultScreen on a Surface. */
fun ComposeView.setDefaultScreen() = setContent { Surface { DefaultScreen() } }

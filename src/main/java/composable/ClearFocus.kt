/*
 * Re-exports common's clearFocusOnTap under the same name in this package, passing both arguments
 * through.
 */
package composable

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import common.clearFocusOnTap as clearFocus

fun Modifier.clearFocusOnTap(focusManager: FocusManager, onTap: () -> Unit = {}): Modifier = clearFocus(focusManager, onTap)

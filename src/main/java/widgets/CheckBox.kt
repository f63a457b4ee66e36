package widgets

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

/** A check box that keeps its own state and reports each change. */
@Composable
fun CheckBox(modifier: Modifier = Modifier, initial: Boolean = false, onCheckedChange: (Boolean) -> Unit) {
    val checked = rememberSaveable { mutableStateOf(initial) }
    Checkbox(checked.value, { checked.value = it; onCheckedChange(it) }, modifier)
}

/*
 * Draws a row of text labels where one is highlighted (bold, TextBlack) and the rest are plain
 * TextLight, with the highlight held as local saveable state.
 */
package screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextLight

/** The sort orders side by side, the first chosen; a tap on another chooses it and reports its label. */
@Composable
fun SortSelector(sortTypes: List<String>, onSelect: (String) -> Unit) {
    // rememberSaveable keeps the choice across recomposition and configuration change. An empty
    // list starts it as an empty string, so no label is highlighted. Nothing keys this state, so a
    // new sortTypes list keeps the old choice.
    val selected = rememberSaveable { mutableStateOf(sortTypes.firstOrNull() ?: "") }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A tap on the label already chosen does nothing, so onSelect fires only on a real change
        // and is never called for the initial first label.
        sortTypes.forEach { type ->
            Text(
                type,
                Modifier.clickable { if (selected.value != type) { selected.value = type; onSelect(type) } },
                color = if (selected.value == type) TextBlack else TextLight,
                fontWeight = if (selected.value == type) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}

package settings.ui

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import h1.b1_2

@Composable
fun ChipsFlowRow(
    data: List<Any>,
    onText: @Composable (it: Any) -> Unit,
    onRemove: (it: Any) -> Unit
) {
    // An empty list emits nothing, so no empty row takes up layout space.
    if (data.isNotEmpty()) {
        FlowRow(modifier = Modifier.fillMaxWidth()) {
            addChips(data, onRemove, onText)
        }
    }
}

@Composable
private fun FlowRowScope.addChips(
    data: List<Any>,
    onRemove: (Any) -> Unit,
    onText: @Composable (it: Any) -> Unit
) {
    // Each item gets its own entry with 8dp end spacing; a click passes that exact item to
    // onRemove, and duplicates produce separate entries.
    data.forEach { item ->
        b1_2.j(
            onClick = { onRemove(item) },
            label = { onText(item) },
            modifier = Modifier.padding(end = 8.dp),
            trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) }
        )
    }
}

/*
 * Renders items as a wrapping row of chips with a close icon: ChipsFlowRow passes the list and
 * both callbacks to addChips, which emits one AssistChip per item, labelled by content and
 * reporting clicks to onChipClick.
 */
package settings.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T> ChipsFlowRow(
    list: List<T>,
    content: @Composable (it: T) -> Unit,
    onChipClick: (it: T) -> Unit
) {
    // An empty list emits no FlowRow, so nothing takes layout space.
    if (list.isNotEmpty()) {
        FlowRow(modifier = Modifier.fillMaxWidth()) {
            addChips(list, onChipClick, content)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> FlowRowScope.addChips(
    data: List<T>,
    onRemove: (T) -> Unit,
    onText: @Composable (it: T) -> Unit
) {
    // Each chip's click passes its own item; the 8 dp end padding spaces chips along a line, and
    // FlowRow wraps chips that don't fit onto the next line.
    data.forEach { item ->
        AssistChip(
            onClick = { onRemove(item) },
            label = { onText(item) },
            modifier = Modifier.padding(end = 8.dp),
            trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) }
        )
    }
}

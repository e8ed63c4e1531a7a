/*
 * Lays out each pack from the list as an icon in a wrapping row, spaced 16dp apart both across and
 * between lines. Every item gets the same selectedPack and reports its own pack through
 * onPackClicked, so the caller updates the selection.
 */
package brisaVio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat3.ChatApp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PackSelectionRow(
    modifier: Modifier = Modifier,
    packsList: List<ChatApp>,
    selectedPack: ChatApp?,
    onPackClicked: (ChatApp) -> Unit
) {
    // A single pack needs no selection row
    val shouldShow = packsList.size > 1
    // With an empty or one-item list nothing is emitted at all, not even the Surface carrying the
    // modifier.
    if (shouldShow) {
        Surface(
            modifier = modifier
        ) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                packsList.forEach { pack ->
                    LockedPacksSelectionItemUI(
                        pack = pack,
                        selectedPack = selectedPack,
                        onClick = { onPackClicked(pack) }
                    )
                }
            }
        }
    }
}

/*
 * Builds the messages toolbar's share drop-down. It lists the export file types in sort order and
 * appends an extra filter entry when visible. The chosen option goes to the caller. A flag
 * collected from the injected store's favorites stream decides whether PDF is shown.
 */
package app.messages.toolbars

import app.export.ExportFileType
import app.export.FileTypeFilter
import app.export.FileTypeOption
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.data.ItemStore
import app.ui.spinner.spinnerLayoutFull
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

@Composable
fun MessagesToolbarShareSpinner(
    isVisible: Boolean = true,
    onFileTypeClicked: (FileTypeOption) -> Unit,
) {
    val itemStore: ItemStore = koinInject()
    // Starts as true until the flow emits, so PDF is listed on first composition even if the
    // stream later reports false.
    val isShareEnable by itemStore.observeFavorites().collectAsState(true)

    // Keyed on isVisible, so the list is rebuilt only when that flag changes; with isVisible true
    // it holds every ExportFileType, then EXTRA last.
    val fileTypes = remember(isVisible) {
        val types = ExportFileType.entries
            .sortedBy { it.sortOrder }
            .toMutableList<FileTypeOption>()
        if (isVisible) {
            types += FileTypeFilter.EXTRA
        }
        types
    }

    spinnerLayoutFull(
        items = fileTypes,
        padding = 8.dp,
        iconTint = MaterialTheme.colorScheme.onSurface,
        textColor = MaterialTheme.colorScheme.onSurface,
        dropdownBackgroundColor = MaterialTheme.colorScheme.surface,
        iconContent = { ComposableSingletonsMessagesToolbarShareSpinner.spinnerIcon(Modifier) },
        itemIconContent = ComposableSingletonsMessagesToolbarShareSpinner.shareTypeIcon,
        itemTrailingContent = ComposableSingletonsMessagesToolbarShareSpinner.fileTypeText,
        onFileTypeSelected = { onFileTypeClicked(it) },
        // PDF is only offered while sharing is enabled
        shouldShowFileType = { fileType -> if (isShareEnable) true else fileType != ExportFileType.PDF },
    )
}

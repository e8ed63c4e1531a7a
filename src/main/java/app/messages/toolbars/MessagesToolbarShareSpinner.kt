package app.messages.toolbars

import a6.b
import app.export.ExportFileType
import app.export.FileTypeFilter
import app.export.FileTypeOption
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.data.ItemStore
import app.ui.spinner.spinnerLayoutFull
import h1.g3_2
import su.i
import x3.i_2

@Composable
fun MessagesToolbarShareSpinner(
    isVisible: Boolean = true,
    onFileTypeClicked: (FileTypeOption) -> Unit,
) {
    val scope = i()
    // Looked up once per scope and reused across recompositions.
    val itemStore = remember(scope) { scope.f<ItemStore>(ItemStore::class, null) }
    val isShareEnable by itemStore.observeFavorites().b(true)

    // Rebuilt only when isVisible changes. The list is widened to FileTypeOption so EXTRA can be
    // added, always after the export types sorted by sortOrder.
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
        padding = i_2(8f),
        iconTint = g3_2.a().H(),
        textColor = g3_2.a().H(),
        dropdownBackgroundColor = g3_2.a().g0(),
        iconContent = {},
        itemIconContent = {},
        itemTrailingContent = {},
        onFileTypeSelected = { onFileTypeClicked(it) },
        // PDF is only offered while sharing is enabled
        shouldShowFileType = { fileType -> if (isShareEnable) true else fileType != ExportFileType.PDF },
        showSelection = false,
    )
}

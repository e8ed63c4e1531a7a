/*
 * Lays out the selection toolbar's actions: a delete button, a share spinner that reports the
 * chosen FileTypeOption, and a select-all spinner. The select-all spinner takes its entries from
 * the caller, is enabled by isSelectAllEnabled, and routes a picked entry to onSelectAllClicked.
 */
package ip

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.spinner.spinnerLayoutFull
import app.messages.toolbars.MessagesToolbarShareSpinner
import app.chat3.UiText
import app.export.FileTypeOption

/**
 * A picked entry leads to the onSelectAllClicked call; in MainTopBarRow that call toggles between
 * selecting and clearing all.
 */
private fun onSelectionItemClicked(
    onSelectAllClicked: () -> Unit,
    item: UiText.FormattedLogMessage,
) {
    onSelectAllClicked()
}

@Composable
fun SelectionsActionsUI(
    selectionSpinnerList: List<UiText.FormattedLogMessage>,
    onDelete: () -> Unit,
    onShareClicked: (FileTypeOption) -> Unit,
    onSelectAllClicked: () -> Unit,
    isSelectAllEnabled: () -> Boolean,
) {
    IconButton(
        onDelete,
        content = SelectionsActionsUISingletons.deleteIconLambda,
    )
    MessagesToolbarShareSpinner(
        isVisible = false,
        onFileTypeClicked = onShareClicked
    )

    val onSurface = MaterialTheme.colorScheme.onSurface
    // Evaluated during composition, so the spinner gets the enabled state as of this
    // recomposition.
    val selectAllEnabled = isSelectAllEnabled()
    val onPrimary = MaterialTheme.colorScheme.onPrimary
    // Remembered against onSelectAllClicked so the spinner gets the same handler until that
    // callback changes.
    val onItemSelected = remember( onSelectAllClicked ) { { item: UiText.FormattedLogMessage -> onSelectionItemClicked( onSelectAllClicked, item ) } }

    spinnerLayoutFull(
        enabledSpinner = selectAllEnabled,
        spinnerDropdownBorderColor = onSurface,
        itemList = selectionSpinnerList,
        triggerBtn = SelectionsActionsUISingletons.selectAllIconLambda,
        title = SelectionsActionsUISingletons.itemTextLambda,
        onSelected = onItemSelected,
        spinnerBackgroundColor = onSurface,
        spinnerTitleFontColor = onPrimary,
    )
}

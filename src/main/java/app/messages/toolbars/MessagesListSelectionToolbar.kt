/*
 * Lays out a full-width row with the selected-message count at the start, followed by delete, copy
 * and the file-type spinner. Nothing is handled here: each action goes straight to the caller's
 * callback.
 */
package app.messages.toolbars

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.export.FileTypeOption
import app.util.formatNumber
import app.ui.commons.HorizontalSpaceWithModifier

/**
 * Show toolbar view for messages list view
 */
@Composable
fun MessagesListSelectionToolbar(
    selectionCount: () -> Int,
    onCopy: () -> Unit,
    onDelete: () -> Unit,
    onFileTypeClicked: (fileType: FileTypeOption) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // A fixed 16 dp gap keeps the count away from the leading edge, because the row has no
        // padding of its own.
        HorizontalSpaceWithModifier(
            width = 16.dp,
        )
        // The count is formatted with formatNumber. weight(1f) lets the text take up the free
        // width, which pushes every button to the end of the row.
        Text(
            text = selectionCount().formatNumber(),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )


        // Delete comes first, then copy, so that is the order the buttons appear in.
        ActionButton(
            painterResource(R.drawable.baseline_delete)
        ) {
            onDelete()
        }

        ActionButton(
            painterResource(R.drawable.baseline_content_copy)
        ) {
            onCopy()
        }

        //Spinner interface to show list of available file types for saving
        MessagesToolbarShareSpinner(
            onFileTypeClicked = onFileTypeClicked
        )
    }
}

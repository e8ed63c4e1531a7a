/*
 * Shows a confirmation dialog for deleting one or more items tied to a sender. The body text is
 * built from a string resource chosen by the count. The confirm button calls onDelete. The dismiss
 * button and the dialog's own dismiss request both call onDismiss, so the caller must close the
 * dialog in either callback.
 */
package messages.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

@Composable
fun DeleteConfirmDialog(
    count: Int,
    senderName: String,
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            val title = if (count == 1) {
                stringResource(StringResources.deleteConfirmSingle, senderName)
            } else {
                stringResource(StringResources.deleteConfirmMultiple, count, senderName)
            }
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        confirmButton = {
            TextButton(
                onClick = onDelete,
                content = DeleteDialogSingletons.firstButtonText
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = DeleteDialogSingletons.secondButtonText
            )
        }
    )
}

/*
 * Shows a two-button alert dialog whose message and labels come from VoiceNoteDialogComposables;
 * onOk runs only from the confirm button, while onDismiss is shared by the dismiss button and the
 * dialog's own dismiss request.
 */
package app.voicenote

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun AskSearchForVoiceNotesDialog(
    onDismiss: () -> Unit,
    onOk: () -> Unit
) {
    AlertDialog(
        text = VoiceNoteDialogComposables.titleContent,
        onDismissRequest = onDismiss,
        confirmButton = {
            OkButtonContent(onOk)
        },
        dismissButton = {
            DismissButtonContent(onDismiss)
        }
    )
}

@Composable
fun OkButtonContent(onOk: () -> Unit) {
    TextButton(
        onClick = onOk,
        content = VoiceNoteDialogComposables.confirmButtonLabel
    )
}

@Composable
fun DismissButtonContent(onDismiss: () -> Unit) {
    TextButton(
        onClick = onDismiss,
        content = VoiceNoteDialogComposables.dismissButtonLabel
    )
}

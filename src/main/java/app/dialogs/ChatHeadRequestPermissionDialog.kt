/*
 * Shows the chat-head permission request as a Material 3 AlertDialog whose body and button labels
 * come from ChatHeadPermissionComposables.
 */
package app.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ChatHeadRequestPermissionDialog(
    onDismiss: () -> Unit,
    onOk: () -> Unit
) {
    // Back press, outside tap and the dismiss button all call onDismiss, and only the confirm
    // button calls onOk. Nothing here hides the dialog, so the caller must stop composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = ChatHeadPermissionComposables.dialogContent,
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = ChatHeadPermissionComposables.secondButtonContent
            )
        },
        confirmButton = {
            TextButton(
                onClick = onOk,
                content = ChatHeadPermissionComposables.firstButtonContent
            )
        }
    )
}

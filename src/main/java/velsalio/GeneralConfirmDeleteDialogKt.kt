/*
 * Renders a confirm-delete dialog as a rounded, elevated surface that stacks the caller's body, a
 * 32.dp gap, a cancel/delete button row and an optional footer. A back press, an outside tap and
 * the cancel button all go to onDismiss, while delete goes only to onConfirm. The dialog stays on
 * screen while it is composed, so the caller must stop composing it from these callbacks.
 */
package velsalio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.commons.VerticalSpace

@Composable
fun GeneralConfirmDeleteDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    dialogBody: @Composable () -> Unit,
    dialogFooter: @Composable () -> Unit = {},
    useDialogMaxWith:Boolean = false,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = useDialogMaxWith
        ),
        content = {
            Surface(
                modifier = modifier,
                shape = RoundedCornerShape(24.dp),
                tonalElevation = 6.dp
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {

                    dialogBody()

                    VerticalSpace(height = 32.dp)

                    DeleteDialogButtonsRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        onCancel = onDismiss,
                        onDelete = {
                            onConfirm()
                        }
                    )

                    // The footer defaults to an empty lambda, so nothing is drawn below the
                    // buttons unless one is supplied.
                    dialogFooter()

                }
            }
        }
    )
}

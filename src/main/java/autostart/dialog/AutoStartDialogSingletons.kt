/*
 * Holds two composable lambdas that show the auto-start dialog's button labels as text from string
 * resources. The dialog's buttons call these shared instances.
 */
package autostart.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

internal object AutoStartDialogSingletons {
    /**
     * Shows the confirm string despite its name. The dialog's confirm button uses it.
     */
    val cancelButtonLambda: @Composable (() -> Unit) =
        @Composable {
            CancelButton()
        }

    @Composable
    private fun CancelButton() {
        Text(
            text = stringResource(
                StringResources.autoStartDialogConfirm
            )
        )
    }

    /**
     * Shows the dismiss string. The dialog's dismiss button uses it.
     */
    val confirmButtonLambda: @Composable (() -> Unit) =
        @Composable {
            ConfirmButton()
        }

    @Composable
    private fun ConfirmButton() {
        Text(
            text = stringResource(
                StringResources.autoStartDialogDismiss
            )
        )
    }
}

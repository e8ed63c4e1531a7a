/*
 * Builds a delete-status confirmation on TwoTonesDialogUI and adds a checkbox option whose value
 * is sent back with the confirmation. The boolean lives in remembered state owned by this
 * composable. The body row flips it, and the RatingRequestCallback adapter reads it only when
 * confirm fires, so onConfirm gets whatever the box shows at that moment. Dismissal carries no
 * value.
 */
package velsalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import callbacks.RatingRequestCallback
import androidx.compose.material3.Checkbox
import androidx.compose.ui.draw.alpha
import app.resources.StringResources

@Composable
fun StatusConfirmDeleteDialogTwoTones(
    onDismiss: () -> Unit,
    onConfirm: (Boolean) -> Unit
) {
    // Starts unchecked each time the dialog enters composition; remember keeps it across
    // recompositions but not after the dialog leaves, so reopening resets it to false.
    val checked = remember { mutableStateOf(false) }

    TwoTonesDialogUI(
        object : RatingRequestCallback {
            override fun onConfirm() {
                // Reads the state at click time rather than a captured copy, so the latest toggle
                // is what gets reported.
                onConfirm.invoke(checked.value)
            }

            override fun onDismiss() {
                onDismiss.invoke()
            }
        },
        stringResource(StringResources.deleteStatusTitle),
        confirmButtonText = stringResource(StringResources.confirmText),
        dismissButtonText = stringResource(StringResources.dismissText),
        body = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    text = stringResource(StringResources.deleteStatusMessage)
                )

                // The whole row toggles the option
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // This is the only place the value changes, since the Checkbox below
                            // has no handler of its own.
                            checked.value = !checked.value
                        },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        modifier = Modifier.alpha(0.75f),
                        checked = checked.value,
                        onCheckedChange = null
                    )

                    Text(
                        text = stringResource(StringResources.deleteStatusOptionLabel),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        },
        confirmColor = MaterialTheme.colorScheme.error
    )
}

/*
 * Lays out a dialog's two action buttons in a full-width, 16 dp padded row, pushed to the trailing
 * edge with dismiss placed before confirm. Each button forwards its click to the caller's callback
 * and can be disabled on its own; both default to enabled.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CustomAlertDialogButtonsRow(
	dismissButtonText: String,
	onDismiss: () -> Unit,
	confirmButtonText: String,
	onConfirm: () -> Unit,
	dismissButtonEnabled: Boolean = true,
	confirmButtonEnabled: Boolean = true
) {
	Row(
		modifier = Modifier.fillMaxWidth().padding(16.dp),
		horizontalArrangement = Arrangement.End,
		verticalAlignment = Alignment.CenterVertically
	) {
		// Dismiss is wrapped in a lambda while confirm is passed as is; either way a click invokes
		// the caller's callback once.
		TextButton(onClick = { onDismiss() }, enabled = dismissButtonEnabled) { Text(dismissButtonText) }
		TextButton(onClick = onConfirm, enabled = confirmButtonEnabled) { Text(confirmButtonText) }
	}
}

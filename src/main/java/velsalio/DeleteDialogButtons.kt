/*
 * Draws a row of two filled text buttons for confirming a deletion: a cancel button in the theme's
 * secondary color and a delete button in the error color, with a fixed gap between them. It keeps
 * no state, so each press only forwards to the caller's onCancel or onDelete lambda, and the
 * caller's modifier applies to the row alone.
 */
package velsalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import app.ui.commons.HorizontalSpaceWithModifier

/**
 * Delete dialog buttons.
 *
 */
@Composable
fun DeleteDialogButtonsRow(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onDelete: () -> Unit
) {
    // Arrangement.End packs both buttons against the trailing edge, so any extra width from the
    // caller's modifier ends up to the left of Cancel.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel button
        TextButton(
            onClick = onCancel,
            colors = ButtonDefaults.textButtonColors(
                containerColor = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onSurface,
            )
        ) {
            Text(text = stringResource(StringResources.cancel))
        }
        // The 24 dp passed here is the only spacing between the two buttons.
        HorizontalSpaceWithModifier(width = 24.dp)
        // Delete button
        TextButton(
            onClick = onDelete,
            colors = ButtonDefaults.textButtonColors(
                containerColor = MaterialTheme.colorScheme.error,
                contentColor = MaterialTheme.colorScheme.onError
            )
        ) {
            // Delete is declared last, so with the End arrangement it sits at the trailing edge.
            // Its error and onError pair keeps the label readable on the error-colored fill.
            Text(text = stringResource(StringResources.deleteConfirmButton))
        }
    }
}

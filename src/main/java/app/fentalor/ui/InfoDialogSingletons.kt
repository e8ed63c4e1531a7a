/*
 * Holds the dismiss button's label as one object-level lambda, so every InfoDialog passes the same
 * instance rather than a new one on each composition.
 */
package app.fentalor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

object InfoDialogSingletons {
    // Content of the dialog's dismiss button
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResources.dismissLabel),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

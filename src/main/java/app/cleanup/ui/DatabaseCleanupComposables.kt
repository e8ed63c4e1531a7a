/*
 * Renders a StatusMessage as one centered, full-width line in the theme's bodyMedium style:
 * Loading, Success and Failure each show their own localized string, while Hidden shows empty
 * text.
 */
package app.cleanup.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.chat.ui.StatusMessage
import app.resources.StringResources

object DatabaseCleanupComposables {

    @Composable
    fun StatusMessageContent(status: StatusMessage) {
        // The when has no else branch, so any new StatusMessage subtype needs a case here; Hidden
        // is matched with is, so every instance of it maps to empty text.
        val text = when (status) {
            StatusMessage.Loading -> stringResource(
                StringResources.status_loading
            )
            StatusMessage.Success -> stringResource(
                StringResources.status_success
            )
            StatusMessage.Failure -> stringResource(
                StringResources.status_failure
            )
            is StatusMessage.Hidden -> ""
        }

        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

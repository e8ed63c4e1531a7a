package app.cleanup.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.ui.StatusMessage
import f3.f_2
import h1.g3_2
import h1.md_2
import app.resources.StringResources
import v3.j_2

object DatabaseCleanupComposables {

    @Composable
    fun StatusMessageContent(status: StatusMessage) {
        // Exhaustive over StatusMessage. Hidden still composes the text element, with empty text,
        // so the full-width slot stays in the layout.
        val text = when (status) {
            StatusMessage.Loading -> f_2.a(
                StringResources.status_loading
            )
            StatusMessage.Success -> f_2.a(
                StringResources.status_success
            )
            StatusMessage.Failure -> f_2.a(
                StringResources.status_failure
            )
            is StatusMessage.Hidden -> ""
        }

        md_2.j(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = j_2.b.a(),
            style = g3_2.a.e(g3_2.b).w()
        )
    }
}

/*
 * Holds a reusable RowScope content lambda that shows one string resource as text. The property is
 * a var, so it can be reassigned.
 */
package app.chats.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

internal object RequestNotificationAccessRowSingletons {
    var content: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.request_notification_access))
    }
}

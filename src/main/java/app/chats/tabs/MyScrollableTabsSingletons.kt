package app.chats.tabs

import androidx.compose.runtime.Composable

internal object MyScrollableTabsSingletons {
    /**
     * The chat tabs draw no divider line under the row.
     */
    val divider: @Composable () -> Unit = {}
}

/*
 * Shows a modal Dialog holding only a medium loading indicator. onDismiss fires on back press or
 * outside tap, and hiding it is left to the caller.
 */
package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize

@Composable
fun FullLoadingScreen(onDismiss: () -> Unit) {
    Dialog(
        content = LoadingScreenContent.content,
        onDismissRequest = onDismiss
    )
}

/** What the loading dialog draws: the medium progress indicator. */
internal object LoadingScreenContent {
    val content: @Composable () -> Unit = {
        LoadingIndicator(size = ProgressSize.Medium)
    }
}

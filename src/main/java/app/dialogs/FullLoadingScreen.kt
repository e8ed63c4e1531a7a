package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun FullLoadingScreen(onDismiss: () -> Unit) {
    // Dialog never closes itself; onDismiss must stop showing this screen.
    Dialog(
        content = LoadingScreenContent.content,
        onDismissRequest = onDismiss
    )
}

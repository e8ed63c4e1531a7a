package app.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.navigation.AppDestination
import app.navigation.LocalNavController

/**
 * Tells that a feature needs Pro. The subscribe button runs [onUpgrade] (by default it opens the
 * subscription screen, registered under SplashRoute) and closes the dialog; cancel, back and outside taps only close it.
 * [onCancelClick] and [onDismiss] are the two names callers give the closing callback.
 */
@Composable
fun AskForUpgradeDialog(
    infoMessage: String = stringResource(R.string.subscription_description, stringResource(R.string.app_name)),
    onUpgrade: () -> Unit = LocalNavController.current.let { navController -> { navController.navigate(AppDestination.SplashRoute) } },
    onCancelClick: () -> Unit = {},
    onDismiss: () -> Unit = onCancelClick,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(R.string.subscription_title)) },
        text = { Text(text = infoMessage) },
        confirmButton = {
            TextButton(onClick = {
                onUpgrade()
                onDismiss()
            }) {
                Text(text = stringResource(R.string.subscribe_button_text))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.cancel))
            }
        },
    )
}

package policy

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.commons.PrivacyPolicyClickableText

/**
 * The data-policy dialog of the settings list: the privacy policy link, OK to close, and, when
 * [onRevokeConsent] is given, a button that revokes the ad consent.
 */
@Composable
fun changeDataPolicyDialogUi(onDismiss: () -> Unit, onRevokeConsent: (() -> Unit)?) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.settings_data_policy)) },
        text = { PrivacyPolicyClickableText() },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        dismissButton = onRevokeConsent?.let { revoke ->
            { TextButton(onClick = revoke) { Text(stringResource(R.string.settings_revoke_consent)) } }
        }
    )
}

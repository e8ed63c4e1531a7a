/*
 * Draws the auto-start permission alert: a title naming the brand, a message naming the app's
 * build variant, and two text buttons that pass clicks to a RatingRequestCallback. The dialog
 * holds no visibility state of its own. Whoever composes it decides when it shows and hides.
 */
package autostart.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.commons.FirebaseTrackScreen
import app.util.AppUtils
import autostart.dialog.AutoStartPermissionManager.Brand
import callbacks.RatingRequestCallback
import app.resources.StringResources

@Composable
fun AutoStartAlertDialogUi(brand: Brand, callback: RatingRequestCallback) {
    val appName = AppUtils.getBuildVariantName(
        LocalContext.current
    )
    FirebaseTrackScreen(screenName = "Auto start dialog")
    AlertDialog(
        onDismissRequest = { },
        confirmButton = { ConfirmButton(callback) },
        dismissButton = { DismissButton(callback) },
        title = { BrandLabel(brand) },
        text = { AutoStartDialogMessage(appName) },
        shape = RoundedCornerShape(8.dp)
    )
}

@Composable
private fun ConfirmButton(callback: RatingRequestCallback) {
    TextButton(onClick = {
        callback.onConfirm()
    }) {
        // cancelButtonLambda shows the confirm string, so this button reads as the confirmation.
        AutoStartDialogSingletons.cancelButtonLambda()
    }
}

@Composable
private fun DismissButton(callback: RatingRequestCallback) {
    // Drawn at 60% opacity so the dismiss choice looks secondary to confirm. Its label comes from
    // confirmButtonLambda, which shows the dismiss string.
    TextButton(
        onClick = {
            callback.onDismiss()
        },
        modifier = Modifier.alpha(0.6f)
    ) {
        AutoStartDialogSingletons.confirmButtonLambda()
    }
}

@Composable
private fun AutoStartDialogMessage(appName: String) {
    Column {
        Text(
            text =
                stringResource(
                    StringResources.autoStartDialogText,
                    appName
                ),
            lineHeight = 20.sp,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
private fun BrandLabel(brand: Brand) {
    // The title resource is formatted with brand.name as written in code, for example OTHER for
    // the default brand.
    Text(
        text = stringResource(
            StringResources.autoStartDialogTitle,
            brand.name,
        ),
        style = MaterialTheme.typography.headlineSmall
    )
}

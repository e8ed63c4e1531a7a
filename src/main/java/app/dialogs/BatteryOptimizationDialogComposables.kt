/*
 * Holds three fixed button labels for a battery-optimization dialog, each a composable lambda that
 * draws one string resource as a Text in the labelLarge style. Because they are vals on an object,
 * each lambda is created once and the same instance is handed to every caller.
 */
package app.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

internal object BatteryOptimizationDialogComposables {

    val firstButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResources.batteryInstructionsConfirm),
            style = MaterialTheme.typography.labelLarge
        )
    }
    val secondButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResources.batteryInstructionsSecondary),
            style = MaterialTheme.typography.labelLarge
        )
    }
    /**
     * Uses the shared dismiss label, the same resource the chat-head dialog's second button shows.
     */
    val thirdButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResources.dismissButtonLabel),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

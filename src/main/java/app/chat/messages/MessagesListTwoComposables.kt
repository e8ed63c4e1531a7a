/*
 * Supplies a lambda with an AnimatedContentScope receiver that passes its receiver and flag to
 * ToggleLabel, which renders a labelLarge text for a bulk selection toggle.
 */
package app.chat.messages

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

object MessagesListTwoComposables {

    val toggleLabelLambda: @Composable AnimatedContentScope.(Boolean) -> Unit =
        {
            ToggleLabel(this, it)
        }

    @Composable
    fun ToggleLabel(scope: AnimatedContentScope, nowAll: Boolean) = with(scope) {
        // The flag picks the label: true yields Deselect All and false yields Select All.
        Text(
            text = if (nowAll)
                "Deselect All"
            else
                "Select All",
            style = MaterialTheme.typography.labelLarge
        )
    }
}

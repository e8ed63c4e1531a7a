/*
 * Shows a modal progress dialog for a WorkingState. When percent is set, it shows a linear bar
 * with a percentage label; otherwise it shows a spinner, with the given text below either one.
 * WorkingStateDialog puts WorkingStateContent inside a Dialog, and that draws WorkingStateDetails
 * on a rounded, elevated Surface. The user cannot dismiss the dialog, so the caller must stop
 * composing it when the work is done.
 */
package app.chats.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import messages.WorkingState
import app.ui.commons.HorizontalSpaceWithModifier
import app.ui.commons.VerticalSpace
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.StrokeCap

@Composable
fun WorkingStateDialog(
    workingState: WorkingState,
    workingText: String,
) {
    // The three flags turn off dismiss on back press and dismiss on outside tap. They also turn
    // off the platform default width, so the Surface below sets the dialog width.
    Dialog(onDismissRequest = ::onDismiss,
        properties = DialogProperties(false, false, false),
        content = {
            WorkingStateContent(workingState, workingText)
        })
}

/**
 * Ignores dismiss requests, because the caller decides whether the dialog is shown.
 */
private fun onDismiss() {}

@Composable
private fun WorkingStateContent(
    workingState: WorkingState,
    workingText: String,
) {
    // Sets the tonal elevation, which tints the Surface.
    val elevation = 6.dp
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        shape = RoundedCornerShape(24.dp),
        tonalElevation = elevation,
        content = {
            WorkingStateDetails(workingState, workingText)
        })
}

@Composable
private fun WorkingStateDetails(workingState: WorkingState, workingText: String) {
    // Uses 16 as a dp value for the column padding, the gap between the bar and the label, and the
    // gap above the text.
    val spacing = 16f
    // The two paddings add up to 24dp at the top and bottom and 16dp at the sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.dp)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val percent = workingState.percent
        // A null percent means no known progress, so the else branch shows an indeterminate
        // spinner.
        if (percent != null) {
            // Determinate progress bar followed by the percentage label
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Maps a 0–100 percent to a 0–1 fraction, so 45 becomes 0.45. Weight 1f lets the
                // bar fill the width the label leaves.
                LinearProgressIndicator(
                    progress = percent / 100f,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.25f),
                    strokeCap = StrokeCap.Round,
                )
                HorizontalSpaceWithModifier(size = spacing.dp)
                // Formats the label from the percent_value string resource with percent as its
                // argument.
                Text(
                    text = stringResource(
                        R.string.percent_value,
                        percent
                    ),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
            )
        }
        VerticalSpace(size = spacing.dp)
        Text(
            text = workingText,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

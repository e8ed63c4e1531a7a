/*
 * Draws a padded, rounded, tonal button whose centred label and click handler come straight from
 * the caller, with the caller's modifier applied to a wrapping box.
 */
package requestui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun RequestPermissionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // The caller's modifier goes on the box, so the button's own 48dp horizontal padding stays
    // inside whatever size or placement the caller sets.
    Box(modifier = modifier) {
        FilledTonalButton(
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 48.dp),
            shape = RoundedCornerShape(16.dp),
            elevation = ButtonDefaults.buttonElevation(4.dp),
        ) {
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

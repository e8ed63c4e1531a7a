/*
 * Draws a small, translucent, circular check badge whose icon size and opacity both follow the
 * current GridDensity. The caller supplies the density as a lambda and is expected to position the
 * badge.
 */
package app.tortetra.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.media.GridDensity

@Composable
fun SavedStatusIndicator(
    modifier: Modifier = Modifier,
    iconsScale: () -> GridDensity,
) {
    // Keyed on ordinal, so the size is recomputed only when the density changes. For example,
    // Medium gives a 16dp check.
    val iconSize = remember(iconsScale().ordinal) {
        when (iconsScale()) {
            GridDensity.Normal -> 20.dp
            GridDensity.Medium -> 16.dp
            GridDensity.Shrink -> 10.dp
        }
    }
    // The badge fades by the density's alpha, and the primary fill is also drawn at half opacity.
    Surface(
        modifier = modifier.alpha(iconsScale().alpha),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primary.copy(.5f),
        contentColor = MaterialTheme.colorScheme.onPrimary,
    ) {
        // A null contentDescription makes the check decorative to accessibility services.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
    }
}

/*
 * Two small status marks for settings rows: a red dot for a row that needs attention and a check
 * icon for one that is done. Both take their colours from the Material theme.
 */
package settings.ui.childs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Small red dot: the row needs the user's attention. */
@Composable
fun RedDotBadge() {
    // An 8 dp circle filled with the theme's error colour.
    Box(modifier = Modifier.size(8.dp).background(MaterialTheme.colorScheme.error, CircleShape))
}

/** Check mark: the row's setting is in place. */
@Composable
fun CheckMarkBadge(size: Dp) {
    // The caller sets the size; the null description leaves it to the row text to explain the
    // mark.
    Icon(
        imageVector = Icons.Filled.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = MaterialTheme.colorScheme.primary
    )
}

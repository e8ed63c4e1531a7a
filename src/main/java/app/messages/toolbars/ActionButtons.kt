/*
 * Wraps a painter in a Material 3 icon button that forwards clicks to the caller; the icon has no
 * content description.
 */
package app.messages.toolbars

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun ActionButton(
    painter: Painter,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
    ) {
        Icon(
            painter,
            contentDescription = null,
        )
    }
}

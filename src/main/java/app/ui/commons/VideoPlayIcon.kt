/*
 * Circular play badge whose half-transparent surface circle lets the tile show through, with an
 * icon tinted onSurface.
 */
package app.ui.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.Drawables

/**
 * Play badge for video tiles: a half-transparent surface circle with the play icon of [size].
 */
@Composable
fun VideoPlayIcon(
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    size: Dp = 16.dp,
) {
    // alpha fades circle and icon together on top of the circle's own 0.5, so passing 0.5 leaves
    // the circle at 0.25.
    Surface(
        modifier = modifier.alpha(alpha),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        // The 8dp padding lies outside size, so the default 16dp icon yields a 32dp circle.
        Icon(
            painter = painterResource(Drawables.videoPlay),
            contentDescription = null,
            modifier = Modifier.padding(8.dp).size(size),
        )
    }
}

/*
 * Draws a clickable button whose background is a linear gradient of the given colors, clipped to
 * the given shape, with caller content centred inside. The Surface is transparent, so the gradient
 * painted by the modifier chain shows through. The Surface only adds the shape, content color and
 * shadow.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * gradient needs at least two colors when used as linearGradient colors without stops. With
 * default offsets, the gradient runs diagonally from the top-left to the bottom-right.
 */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    gradient: List<Color>,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    shape: Shape = RoundedCornerShape(8.dp),
    elevation: Dp = 0.dp,
    onClick: () -> Unit,
    contents: @Composable BoxScope.() -> Unit
) {
    // Modifier order matters here. clickable comes before clip, so the touch area and press
    // indication cover the unclipped bounds. clip then makes the gradient background follow the
    // shape's corners.
    return Surface(
        modifier = modifier
            .clickable { onClick() }
            .clip(shape)
            .background(
                brush = Brush.linearGradient(colors = gradient),
            ),
        shape = shape,
        color = Color.Transparent,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = elevation,
        border = null,
    ) {
        // The Box wraps its content, so the button is sized by contents unless modifier sets a
        // size.
        Box(contentAlignment = Alignment.Center) {
            contents()
        }
    }
}

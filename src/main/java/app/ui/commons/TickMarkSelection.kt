package app.ui.commons

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.Drawables

/**
 * Selection badge: a filled circle with the tick mark drawn in [selectedOuterCircleColor].
 */
@Composable
fun TickMarkSelection(
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    selectedInnerCircleColor: Color = MaterialTheme.colorScheme.primary,
    selectedOuterCircleColor: Color = MaterialTheme.colorScheme.onPrimary,
    elevation: Dp = 0.dp,
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = selectedInnerCircleColor,
        contentColor = selectedOuterCircleColor,
        shadowElevation = elevation,
    ) {
        // The icon fills the circle less an 8dp inset and takes the content colour as its tint.
        Icon(
            painter = painterResource(Drawables.tickMark),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().padding(8.dp),
        )
    }
}

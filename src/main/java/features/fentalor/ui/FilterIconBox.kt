/*
 * Draws the filter button as a 40 dp circular tap target holding the filter icon. While a filter
 * is applied, a small dot in the primary color sits beneath the icon. Both flags arrive as
 * lambdas, so the caller's state is read here during composition and read again when the button is
 * tapped.
 */
package features.fentalor.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Drawables

@Composable
fun FilterIconBox(
    isFilterApplied: () -> Boolean,
    isActivated: () -> Boolean,
    onClick: () -> Unit,
) {
    // Fades to 0.85 when activated and to 0.3 otherwise, over 1000 ms. The alpha covers the icon
    // and the dot alike.
    val alpha = animateFloatAsState(
        targetValue = if (isActivated()) {
            0.85f
        } else {
            0.3f
        },
        animationSpec = tween(1000), label = ""
    )
    // clip comes before clickable so the press indication stays inside the circle.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(
                onClick = {
                    if (isActivated()) {
                        // Taps on an inactive button still show click feedback, but they are
                        // dropped here because isActivated is checked at tap time.
                        onClick()
                    }
                }
            )
            .size(40.dp)
            .alpha(alpha.value),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(
                id = Drawables.filterIcon
            ),
            contentDescription = null,
            tint = MaterialTheme.colors.onSurface
        )
        // Fades the dot in or out whenever isFilterApplied flips. The dot is anchored 4 dp above
        // the bottom edge.
        Crossfade(
            targetState = isFilterApplied(),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 4.dp),
            label = "what_is_this"
        ) { filterApplied ->
            // Small marker under the icon while a filter is applied
            if (filterApplied) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.primary)
                )
            }
        }
    }
}

/*
 * Scales a duration by a ratio and builds a size-reporting fill modifier for the chosen layout
 * context.
 */
package app.lists

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import app.paging.UsedIn

/**
 * Truncates toward zero: duration 1000, scale 0.5 and volumeFraction 2 give 250.
 */
fun scaleToInt(scale: Float, volumeFraction: Float, duration: Int): Int =
    (duration * (scale / volumeFraction)).toInt()

fun applySizeModifier(
    modifier: Modifier,
    usedIn: UsedIn,
    onSizeChanged: (IntSize) -> Unit
): Modifier = when (usedIn) {
    // onSizeChanged sits before the fill, so it reports the filled size.
    UsedIn.UsedInBox -> modifier.onSizeChanged {
        onSizeChanged(it)
    }.fillMaxSize()
    UsedIn.UsedInRow -> modifier.onSizeChanged {
        onSizeChanged(it)
    }.fillMaxHeight()
}

/*
 * Two composables show a label in a styled pill, and each decides visibility in a LaunchedEffect
 * keyed on the label's current value. The first shows the pill on each change to a non-empty label
 * and hides it after a delay, sliding it in and sliding and fading it out. The second waits one
 * second, then keeps the pill shown, crossfading, until the label becomes empty. In both, a
 * remembered flag holds visibility, and only the effect writes it.
 */
package app.media.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

/**
 * No-op hook that receives a lazily built message; the message is never evaluated.
 */
fun trackLabel(message: () -> String) {}

/**
 * Indicator pill showing the current media label.
 * It appears whenever the label changes to a non-empty value and is hidden again after [hideDelayMillis].
 */
@Composable
fun CurrentMediaDateIndicator(
    label: () -> String,
    modifier: Modifier = Modifier,
    hideDelayMillis: Long = 1500,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    shape: Shape = RoundedCornerShape(8.dp),
    shadowElevation: Dp = 2.dp
) {
    trackLabel { "label: ${label()}" }

    var visible by remember { mutableStateOf(false) }

    // Keying on label() restarts the effect on each change and cancels any pending delay. For
    // example, going from "A" to "B" 1000 ms in restarts the 1500 ms timer, so the pill stays
    // until 1500 ms after "B".
    LaunchedEffect(label()) {
        if (label().isNotEmpty()) {
            visible = true
            delay(hideDelayMillis)
            visible = false
        } else {
            // An empty label hides the pill at once, with no delay.
            visible = false
        }
    }

    // Both offsets are half the content width, so the pill enters from, and leaves toward, the
    // right.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInHorizontally(initialOffsetX = { it / 2 }),
        exit = slideOutHorizontally(targetOffsetX = { it / 2 }) + fadeOut()
    ) {
        Surface(
            shape = shape,
            color = containerColor,
            contentColor = contentColor,
            shadowElevation = shadowElevation
        ) {
            Text(
                text = label(),
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Indicator pill that stays visible while the label is non-empty.
 * It appears one second after the label changes to a non-empty value and crossfades in and out.
 */
@Composable
fun PersistentMediaDateIndicator(
    label: () -> String,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    shape: Shape = RoundedCornerShape(8.dp),
    shadowElevation: Dp = 2.dp
) {
    var visible by remember { mutableStateOf(false) }

    // Only an empty label clears the flag. A change between two non-empty labels restarts the
    // one-second wait, but a pill already shown stays shown.
    LaunchedEffect(label()) {
        if (label().isNotEmpty()) {
            delay(1000L)
            visible = true
        } else {
            visible = false
        }
    }

    Crossfade(
        targetState = visible,
        modifier = modifier,
        label = ""
    ) { show ->
        if (show) {
            // The flag is still true until the effect reacts to an empty label, so this check
            // keeps an empty pill from being drawn in the meantime.
            if (label().isNotEmpty()) {
                Surface(
                    shape = shape,
                    color = containerColor,
                    contentColor = contentColor,
                    shadowElevation = shadowElevation
                ) {
                    Text(
                        text = label(),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}

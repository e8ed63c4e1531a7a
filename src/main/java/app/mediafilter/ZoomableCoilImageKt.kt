/*
 * Displays an image loaded by Coil from a Uri that the user can zoom between 1x and 3x and pan
 * with touch gestures. Remembered state holds the zoom, offset, measured size, summed overpan and
 * two animation flags, and is shared by the gesture handlers, two animation effects and the
 * graphicsLayer that draws the result. Pinch and drag update zoom and offset directly, then clamp
 * the offset so the scaled image still covers its bounds. Pan lost to that clamp is summed per
 * touch to fire the edge callbacks. A double tap sets a flag whose effect steps zoom toward 2x or
 * back to 1x.
 */
package app.mediafilter

import android.net.Uri
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import coil3.compose.AsyncImage

// region README
// Shows any stored media as a zoomable and pannable image.
// Supports panning and center-based zooming via gestures.
// Triggers callbacks for left/right edge overscrolls.
// Use when you want zoomable, swipeable image display for media.
// endregion
@Composable
fun ZoomableCoilImage(
    modifier: Modifier = Modifier,
    uri: Uri,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DEFAULT_ALPHA,
    onZoomChanged: (Float) -> Unit = { },
    onLeftEdge: () -> Unit = { },
    onRightEdge: () -> Unit = { }
) {
    // region explicit variable zoom
    val zoom = remember { mutableFloatStateOf(alpha) }

    // Apply the initial zoom whenever the uri changes
    LaunchedEffect(uri) {
        logLazy{"ON LAUNCH ZOOM: $alpha, zoom from state: ${getZoom(zoom)}" }
        // Only zoom is reset for a new uri, to the alpha parameter, which serves as the starting
        // zoom; the offset and flags keep their values.
        setZoom(zoom, to = alpha)
    }
    // endregion
    LaunchedEffect(getZoom(zoom)) { onZoomChanged(getZoom(zoom)) }
    // Pan offset in pixels, applied as the layer translation and clamped per axis to half the size
    // that zoom adds.
    val offsetState = remember { mutableStateOf(Offset.Zero) }
    // Pan past the left (below 0) or right (above 0) edge, summed over the events of one touch.
    val overPan = remember { mutableFloatStateOf(0f) }
    // Layout size from onSizeChanged; while it is zero, maxX and maxY are zero and no panning is
    // possible.
    val sizeState = remember { mutableStateOf(IntSize.Zero) }
    // Each flag is the key of its LaunchedEffect, so changing it cancels and restarts that effect,
    // and a restart that sees false does nothing.
    val isIncreasing = remember { mutableStateOf(false) }
    val isDecreaasing = remember { mutableStateOf(false) }

    LaunchedEffect(
        isIncreasing.value
    ) {
        withContext(Dispatchers.IO) {
            logLazy { "on increase zoom effect, start? ${isIncreasing.value}" }
            if (isIncreasing.value) {
                var currentZoom: Float
                val amountToIncrese = 2f - getZoom(zoom);

                logLazy {
                    "start calc, current zoom: ${getZoom(zoom)}"
                }
                logLazy {
                    "amount to increase: ${amountToIncrese}"
                }

                val updateTime = 7
                // The step size makes each animation take about 75 ms of delay whatever the start
                // zoom: from 1f, amountToIncrese is 1f and amountOnEach is 1 × 7 / 75 ≈ 0.093, so
                // the loop runs 11 steps and ends near 2.03.
                val amountOnEach = (amountToIncrese * updateTime) / 75f
                logLazy {
                    "amount on each: ${amountOnEach}"
                }
                // Step the zoom up every few milliseconds until it reaches 2f
                while (getZoom(zoom) < 2f) {
                    delay(updateTime.toLong())

                    //region zoom
                    currentZoom = getZoom(zoom)
                    currentZoom += amountOnEach
                    currentZoom = currentZoom.coerceIn(1f, 3f)
                    // Offset is not reclamped while zooming in, because maxX and maxY only grow as
                    // zoom rises.
                    setZoom(zoom, to = currentZoom);
                    //endregion

                    //region log
                    logLazy {
                        "on increasing: ${getZoom(zoom)}"
                    }
                    //endregion
                }

                // Clearing the flag lets a later double tap set it true again; writing true while
                // it is already true would not change the key or restart the animation.
                setIncreaseActive(isIncreasing, false)
            }
        }
    }

    LaunchedEffect(
        isDecreaasing.value
    ) {
        logLazy { "on decrease zoom effect, start? ${isDecreaasing.value}" }
        if (isDecreaasing.value) {
            var currentZoom: Float
            val amountToDecrease = getZoom(zoom) - 1f;

            logLazy {
                "start calc, current zoom: ${getZoom(zoom)}"
            }
            logLazy {
                "amount to decrease: ${amountToDecrease}"
            }
            val updateTime = 7
            // From 2.5f, amountToDecrease is 1.5f and each 7 ms step removes 0.14; the eleventh
            // step is clamped to exactly 1f, which ends the loop.
            val amountOnEach = (amountToDecrease * updateTime) / 75f
            // Step the zoom down every few milliseconds until it reaches 1f
            while (getZoom(zoom) > 1f) {
                delay(updateTime.toLong())

                //region zoom
                currentZoom = getZoom(zoom)
                currentZoom -= amountOnEach
                currentZoom = currentZoom.coerceIn(1f, 3f)
                setZoom(zoom, to = currentZoom);
                val size = readSizeState(sizeState)
                // A falling zoom shrinks the pan range, so the offset is clamped on each step:
                // with width 1000 and zoom 1.5, maxX is 250, and at zoom 1 both limits reach 0 and
                // the image returns to center.
                val maxX = (size.width * (currentZoom - 1)) / 2
                val maxY = (size.height * (currentZoom - 1)) / 2
                val offset = readOffsetState(offsetState)
                writeOffsetState(offsetState, Offset(offset.x.coerceIn(-maxX, maxX), offset.y.coerceIn(-maxY, maxY)))
                //endregion

                //region log
                logLazy {
                    "on decreasing: ${getZoom(zoom)}"
                }
                //endregion
            }
            setDecreaseActive(isDecreaasing, false)
        }
    }

    // Both pointerInput blocks are keyed on Unit, so their gesture loops start once and read zoom,
    // offset and size through the state holders.
    AsyncImage(
        model = uri,
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                //scale acts as a Zoom since greater than 1f means bigger
                scaleX = getZoom(zoom)
                // Scaling uses the layer's default center transform origin, which is why the pan
                // limits are symmetric on each side.
                scaleY = getZoom(zoom)
                translationX = readOffsetState(offsetState).x
                translationY = readOffsetState(offsetState).y
            }
            .pointerInput(Unit) {
                //Panning and scaling on zoom
                detectTransformGestures(
                    onGesture = { _, pan, gestureZoom, _ ->
                        setZoom(
                            zoom, to = (getZoom(zoom) * gestureZoom).coerceIn(1f, 3f)
                        )

                        val newOffset = readOffsetState(offsetState) + pan * getZoom(zoom)

                        val size = readSizeState(sizeState)
                        val maxX = (size.width * (getZoom(zoom) - 1)) / 2
                        val maxY = (size.height * (getZoom(zoom) - 1)) / 2

                        writeOffsetState(
                            offsetState,
                            Offset(
                                x = newOffset.x.coerceIn(-maxX, maxX),
                                y = newOffset.y.coerceIn(-maxY, maxY)
                            )
                        )

                        // The clamp above drops each event's overpan, so it is summed over the
                        // touch, and an edge callback fires once, when the sum passes the threshold.
                        val pull = overPan.floatValue + newOffset.x - newOffset.x.coerceIn(-maxX, maxX)
                        if (overPan.floatValue >= -EDGE_THRESHOLD && pull < -EDGE_THRESHOLD) onLeftEdge()

                        // Swipe right on media
                        if (overPan.floatValue <= EDGE_THRESHOLD && pull > EDGE_THRESHOLD) onRightEdge()
                        overPan.floatValue = pull
                    }
                )
            }
            .pointerInput(Unit) {
                // A double tap picks the direction from the current zoom: at 2f or above it zooms
                // out, below it zooms in. It also clears the opposite flag, which cancels any
                // opposite animation that is running.
                detectTapGestures(
                    // Each new touch starts its overpan from zero.
                    onPress = { overPan.floatValue = 0f },
                    onDoubleTap = {
                        logLazy {
                            "Double tapped, current zoom ${getZoom(zoom)}"
                        }
                        if (getZoom(zoom) >= 2f) {
                            logLazy {
                                "Decreasing zoom"
                            }
                            setDecreaseActive(isDecreaasing, true)
                            setIncreaseActive(isIncreasing, false)
                        } else {
                            logLazy {
                                "increasing zoom"
                            }
                            setIncreaseActive(isIncreasing, true)
                            setDecreaseActive(isDecreaasing, false)
                        }
                    }
                )
            }
            .onSizeChanged { writeSizeState(sizeState, it) },
        contentScale = contentScale
    )
}

// Debug logging hook; the message is never built.
private fun logLazy(block: () -> String) {
}

const val DEFAULT_ALPHA = 1f
/**
 * Pixels of summed overpan needed for an edge callback. At zoom 1, where maxX is 0, drag events
 * that each move newOffset.x by -15 give sums of -15, -30 and -45. onLeftEdge fires on the third
 * event and not again in that touch.
 */
const val EDGE_THRESHOLD = 40f

/**
 * The helpers take the state holders rather than values, so each read happens at call time inside
 * a layer block, gesture or effect and sees the current value.
 */
private fun readOffsetState(state: MutableState<Offset>): Offset = state.value
private fun writeOffsetState(state: MutableState<Offset>, offset: Offset) { state.value = offset }
private fun readSizeState(state: MutableState<IntSize>): IntSize = state.value
private fun writeSizeState(state: MutableState<IntSize>, size: IntSize) { state.value = size }

private fun getZoom(zoom: MutableFloatState): Float {
    return zoom.floatValue
}
private fun setZoom(zoom: MutableFloatState, to: Float) {
    zoom.floatValue = to
}

private fun setIncreaseActive(state: MutableState<Boolean>, to: Boolean) {
    state.value = to
}

private fun setDecreaseActive(state: MutableState<Boolean>, to: Boolean) {
    state.value = to
}

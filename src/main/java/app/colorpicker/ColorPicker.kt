/*
 * Draws a hue and saturation wheel and turns taps and drags on it into new colours. The wheel is a
 * square whose side is the shorter of the two constraints, and it is laid out from the top-left
 * corner. A pointer position goes through colorAt and then to onColorChanged. wheelOffset does the
 * reverse mapping to place the markers. The two functions use the same angle convention, so a
 * picked colour is marked exactly where it was touched.
 */
package app.colorpicker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import color.HsvColor
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * HSV colour wheel: the angle is the hue (0 degrees at three o'clock, turning clockwise), the
 * distance from the centre the saturation; value and alpha stay those of [hsv]. The chosen colour
 * and its [mode] harmony colours are marked with magnifier circles.
 */
@Composable
fun ColorPicker(
    modifier: Modifier = Modifier,
    mode: ColorHarmony,
    hsv: HsvColor,
    enabled: Boolean = true,
    onColorChanged: (HsvColor) -> Unit
) {
    // The gesture coroutines restart only when enabled or radius changes, so they read the latest
    // colour and callback through these states instead of the values from when they started.
    val current by rememberUpdatedState(hsv)
    val onChanged by rememberUpdatedState(onColorChanged)
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // On a 300 by 200 px box the radius is 100 and the centre is (100, 100). The wheel sits at
        // the left, not centred.
        val sizePx = with(density) { min(maxWidth.toPx(), maxHeight.toPx()) }
        val radius = sizePx / 2
        val center = Offset(radius, radius)

        // Positions outside the circle give null from colorAt, so the callback is not called for
        // them.
        fun pick(position: Offset) {
            if (!enabled) return
            colorAt(position, center, radius, current)?.let(onChanged)
        }

        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(enabled, radius) {
                    detectTapGestures { pick(it) }
                }
                .pointerInput(enabled, radius) {
                    detectDragGestures { change, _ -> pick(change.position) }
                }
        ) {
            // The sweep gradient starts at three o'clock and turns clockwise, the same way atan2
            // measures angles with y pointing down. The white radial layer above it fades to
            // transparent at the rim, so saturation grows with distance.
            drawCircle(Brush.sweepGradient(hueColors, center), radius, center)
            drawCircle(Brush.radialGradient(listOf(Color.White, Color.Transparent), center, radius), radius, center)
        }

        (hsv.harmonyColors(mode) + hsv).forEach { marked ->
            drawMagnifier(wheelOffset(marked, center, radius), marked, if (marked === hsv) 32f else 20f)
        }
    }
}

/**
 * Red appears at both 0 and 360 so the sweep closes without a seam where it wraps around.
 */
private val hueColors = listOf(0f, 60f, 120f, 180f, 240f, 300f, 360f).map { Color.hsv(it, 1f, 1f) }

/** The colour under [position], or null outside the wheel. */
internal fun colorAt(position: Offset, center: Offset, radius: Float, base: HsvColor): HsvColor? {
    val dx = position.x - center.x
    val dy = position.y - center.y
    val distance = hypot(dx, dy)
    // A radius of zero or less, for example before the box has a size, would divide by zero below.
    if (radius <= 0f || distance > radius) return null
    // atan2 gives -180 to 180 degrees. Adding 360 and taking the remainder maps this to 0 up to
    // 360. A point straight above the centre gives -90, which becomes 270.
    val hue = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() + 360f) % 360f
    return base.copy(hue = hue, saturation = distance / radius)
}

/** Where [color] sits on the wheel, in pixels from its top-left corner. */
internal fun wheelOffset(color: HsvColor, center: Offset, radius: Float): Offset {
    // This is the inverse of colorAt. Hue 270 with saturation 0.5 on radius 100 and centre (100,
    // 100) gives (100, 50).
    val angle = Math.toRadians(color.hue.toDouble())
    val distance = color.saturation * radius
    return Offset(center.x + (cos(angle) * distance).toFloat(), center.y + (sin(angle) * distance).toFloat())
}

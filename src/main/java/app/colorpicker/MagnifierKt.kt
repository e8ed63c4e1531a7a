/*
 * Draws a white-bordered circle filled with a chosen colour and centred on a pixel offset.
 * drawMagnifier positions and sizes the box, and selectionCircle paints the fill, the border and
 * the shadow.
 */
package app.colorpicker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import color.HsvColor

@Composable
fun drawMagnifier(offset: Offset, color: HsvColor, size: Float) {
    // The offset is in pixels but size is treated as dp, so density converts the offset before
    // half the size is subtracted; with size 40, the top-left corner sits 20dp left of and above
    // the point.
    val density = LocalDensity.current

    // Centre the magnifier on the given pixel offset
    Column(modifier = Modifier.offset(
        (with(density) { offset.x.toDp() }) - (size / 2).dp,
        (with(density) { offset.y.toDp() }) - (size / 2).dp
    ).size(size.dp, size.dp)) {

        selectionCircle(
            modifier = Modifier.size(size.dp),
            color = color
        )
    }
}

@Composable
fun selectionCircle(modifier: Modifier, color: HsvColor) {

    // The HsvColor long is reinterpreted as the unsigned bits that Compose's Color holds, and the
    // empty content lambda leaves only the fill, border and elevation visible.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = Color(color.toColorLong().toULong()),
        border = BorderStroke(2.dp, SolidColor(Color.White)),
        elevation = 4.dp
    ) { }
}

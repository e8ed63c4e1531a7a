package tallaTec

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Picks a contact's initials background from a hash, so equal initials get equal colours, and a
 * readable text colour for it.
 */
class ColorsGenerator {

    private val palette = listOf(
        Color(0xFFE57373), Color(0xFFF06292), Color(0xFFBA68C8), Color(0xFF9575CD),
        Color(0xFF7986CB), Color(0xFF64B5F6), Color(0xFF4FC3F7), Color(0xFF4DD0E1),
        Color(0xFF4DB6AC), Color(0xFF81C784), Color(0xFFAED581), Color(0xFFFFB74D),
        Color(0xFFFF8A65), Color(0xFFA1887F), Color(0xFF90A4AE),
    )

    fun colorFromHash(hash: Int): Color = palette[Math.floorMod(hash, palette.size)]

    fun contrastColor(color: Color): Color = if (color.luminance() > 0.5f) Color.Black else Color.White
}

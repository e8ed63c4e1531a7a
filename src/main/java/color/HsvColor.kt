/*
 * HSV colour with alpha, used to build palettes for a colour picker. harmonyColors maps each
 * ColorHarmony mode to a generator, and every generator returns four variants made with copy. Hue
 * is in degrees and wrapped with % 360; saturation and value are in 0..1 and mostly clamped with
 * coerceIn. Saver stores the four components as a list so Compose can restore the colour after
 * recreation.
 */
package color

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import app.colorpicker.ColorHarmony
import androidx.compose.ui.graphics.Color

data class HsvColor(val hue: Float, val saturation: Float, val value: Float, val alpha: Float) {
    companion object {
        val RED = HsvColor(hue = 360f, saturation = 1f, value = 1f, alpha = 1f)

        /**
         * restore must read indices in the same order that save writes them: hue, saturation,
         * value, alpha.
         */
        val Saver: Saver<HsvColor, Any> = listSaver(
            save = { color -> listOf(color.hue, color.saturation, color.value, color.alpha) },
            restore = { saved ->
                HsvColor(
                    hue = (saved[0] as Number).toFloat(),
                    saturation = (saved[1] as Number).toFloat(),
                    value = (saved[2] as Number).toFloat(),
                    alpha = (saved[3] as Number).toFloat(),
                )
            }
        )
    }

    /**
     * The packed colour value comes from the Compose Color built from these components.
     */
    fun toColorLong(): ULong {
        return Color.hsv(hue, saturation, value, alpha).value
    }

    fun complementaryColors(): List<HsvColor> {
        // Example: hue 270 gives (270 + 180) % 360 = 90.
        val hue180 = (hue + 180) % 360
        return listOf(
            copy(
                saturation = (saturation + 0.1f).coerceAtMost(1f),
                value = (value + 0.3f).coerceIn(0f, 1f)
            ),
            copy(
                saturation = (saturation - 0.1f).coerceIn(0f, 1f),
                value = (value - 0.3f).coerceIn(0f, 1f)
            ),
            copy(hue = hue180),

            copy(hue = hue180, saturation = (saturation + 0.2f).coerceAtMost(1f), value = (value - 0.3f).coerceIn(0f, 1f)),
        )
    }

    /**
     * The two hues sit 150 and 210 degrees away. The muted, darker pair comes first, followed by
     * the plain pair.
     */
    fun splitComplementaryColors(): List<HsvColor> {
        val hue150 = (hue + 150) % 360
        val hue210 = (hue + 210) % 360

        return listOf(
            copy(
                hue = hue150,
                saturation = (saturation - 0.05f).coerceIn(0f, 1f),
                value = (value - 0.3f).coerceIn(0f, 1f)
            ),
            copy(
                hue = hue210,
                saturation = (saturation - 0.05f).coerceIn(0f, 1f),
                value = (value - 0.3f).coerceIn(0f, 1f)
            ),
            copy(hue = hue150),
            copy(hue = hue210),
        )
    }

    fun analogousColors(): List<HsvColor> {
        // Example: hue 300 gives 330, 0, 30 and 60.
        val gap = 30

        val hue1 = (hue + gap) % 360
        val hue2 = (hue + gap * 2) % 360
        val hue3 = (hue + gap * 3) % 360
        val hue4 = (hue + gap * 4) % 360

        return listOf(
            copy(hue = hue1),
            copy(hue = hue2),
            copy(hue = hue3),
            copy(hue = hue4),
        )
    }

    /**
     * The order is darker 120°, plain 120°, darker 240°, plain 240°.
     */
    fun triadicColors(): List<HsvColor> {
        val triadicHue120 = (hue + 120) % 360
        val triadicHue240 = (hue + 240) % 360

        val triadic1 = copy(
            hue = triadicHue120,
            saturation = (saturation - 0.05f).coerceIn(0f, 1f),
            value = (value - 0.3f).coerceIn(0f, 1f)
        )
        val triadic2 = copy(
            hue = triadicHue240,
            saturation = (saturation - 0.05f).coerceIn(0f, 1f),
            value = (value - 0.3f).coerceIn(0f, 1f)
        )

        return listOf(
            triadic1,
            copy(hue = triadicHue120),
            triadic2,
            copy(hue = triadicHue240)
        )
    }

    /**
     * The first entry keeps the hue and only raises saturation by 0.2.
     */
    fun tetradicColors(): List<HsvColor> {
        return listOf(
            copy(saturation = (saturation + 0.2f).coerceIn(0f, 1f)),
            copy(hue = (hue + 90) % 360),
            copy(hue = (hue + 180) % 360),
            copy(hue = (hue + 270) % 360)
        )
    }

    /**
     * mod(1f) wraps saturation instead of clamping it. Saturation 0.5 gives about 0.7, 0.9, 0.1
     * and 0.3, so the original saturation is never among the results.
     */
    fun monochromaticColors(): List<HsvColor> {
        return listOf(
            copy(saturation = ((saturation + 0.2f).mod(1f))),
            copy(saturation = ((saturation + 0.4f).mod(1f))),
            copy(saturation = ((saturation + 0.6f).mod(1f))),
            copy(saturation = ((saturation + 0.8f).mod(1f)))
        )
    }

    /**
     * Example for value 1.0: 0.9, then 1.55 mod 1 = 0.55, then 0.3, then 0.05 raised to the 0.2
     * floor.
     */
    fun shadesColors(): List<HsvColor> {
        return listOf(
            copy(value = ((value - 0.1f).mod(1f)).coerceAtLeast(0.2f)),
            copy(value = ((value + 0.55f).mod(1f)).coerceAtLeast(0.55f)),
            copy(value = ((value + 0.3f).mod(1f)).coerceAtLeast(0.30f)),
            copy(value = ((value + 0.05f).mod(1f)).coerceAtLeast(0.2f)),
        )
    }

    /**
     * NONE yields an empty list. The when has no else branch, so every ColorHarmony value needs
     * its own case here.
     */
    fun harmonyColors(colorHarmonyMode: ColorHarmony): List<HsvColor> {
        return when (colorHarmonyMode) {
            ColorHarmony.NONE -> emptyList()
            ColorHarmony.COMPLEMENTARY -> complementaryColors()
            ColorHarmony.ANALOGOUS -> analogousColors()
            ColorHarmony.TRIADIC -> triadicColors()
            ColorHarmony.SPLIT_COMPLEMENTARY -> splitComplementaryColors()
            ColorHarmony.TETRADIC -> tetradicColors()
            ColorHarmony.MONOCHROMATIC -> monochromaticColors()
            ColorHarmony.SHADES -> shadesColors()
        }
    }
}

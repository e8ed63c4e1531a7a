/*
 * Converts HsvColor to an Android ARGB int; alpha 0.5 truncates to 127.
 */
package color

fun HsvColor.toColorInt(): Int {
    return android.graphics.Color.HSVToColor((alpha * 255).toInt(), floatArrayOf(hue, saturation, value))
}

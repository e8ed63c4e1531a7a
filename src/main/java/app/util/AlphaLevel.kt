package app.util

/** Emphasis levels for secondary content: the alpha a tint or text is drawn with. */
enum class AlphaLevel(val alpha: Float) {
    Medium(0.6f),
    UpMedium(0.74f)
}

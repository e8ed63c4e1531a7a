package app.colorpicker

/** How the colour picker derives its extra colours from the chosen one (see HsvColor.harmonyColors). */
enum class ColorHarmony {
    NONE,
    COMPLEMENTARY,
    ANALOGOUS,
    TRIADIC,
    SPLIT_COMPLEMENTARY,
    TETRADIC,
    MONOCHROMATIC,
    SHADES
}

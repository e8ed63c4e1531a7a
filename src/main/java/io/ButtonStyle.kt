package io

/**
 * Tone of a settings row's summary text: positive (granted, on) or negative (missing, unavailable).
 */
enum class ButtonStyle {
    Positive,
    Negative
}

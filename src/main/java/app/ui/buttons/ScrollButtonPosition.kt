package app.ui.buttons

/** Which end of the list the scroll button jumps to; it picks the button's arrow. */
enum class ScrollButtonPosition {
    Top,
    Bottom,
}

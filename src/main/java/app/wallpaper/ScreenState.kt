package app.wallpaper

/**
 * State of a screen that shows the chat wallpaper; BubbleActivity starts in [Initial].
 */
sealed interface ScreenState {
    data object Initial : ScreenState
}

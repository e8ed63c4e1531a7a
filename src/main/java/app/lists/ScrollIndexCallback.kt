package app.lists

/** What moved the fast-scroll thumb to the reported index. */
enum class ScrollIndexCallback {
    /** The user dragged the thumb. */
    DragScroll,

    /** The list scrolled by itself or by the user's swipe, and the thumb followed. */
    UserScroll,
}

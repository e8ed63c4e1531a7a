package app.media

/** A grid-size button press: Expand makes the cells bigger, Collapse smaller. */
enum class GridSizeChangeState {
    Expand,
    Collapse
}

typealias SingleItemInGridSizeChangeState = GridSizeChangeState

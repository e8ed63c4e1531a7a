package app.model

/** One text of the rating strip; [id] keys it in the scrolling row. */
data class RatingItem(val id: Int, val text: String)

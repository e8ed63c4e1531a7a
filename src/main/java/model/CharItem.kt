package model

/** One piece of a split name; [isFlagged] marks the pieces TextSplitter flags. */
data class CharItem(val text: String, val isFlagged: Boolean)

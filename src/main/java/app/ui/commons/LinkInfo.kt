/*
 * A URL and the start and end offsets of its text.
 */
package app.ui.commons

data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int,
)

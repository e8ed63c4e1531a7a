/*
 * Holds start and end timestamps; zero defaults or any non-positive value fail the validity check.
 */
package app.media.state

data class WhatsMediaDatesRange(
    val startTimeStamp: Long = 0L,
    val endTimeStamp: Long = 0L
) {
    fun hasValidRange(): Boolean = startTimeStamp > 0 && endTimeStamp > 0
}

package app.media.state

/**
 * The day heading above a group of rows: today and yesterday are worded by the screen, other
 * days carry their formatted date.
 */
sealed class DateHeader : ListEntry {
    data object TodayLabel : DateHeader()
    data object YesterdayLabel : DateHeader()
    data class DateTextLabel(val label: String) : DateHeader()
}

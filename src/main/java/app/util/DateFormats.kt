/*
 * Turns epoch milliseconds into date and time text, day labels and day counts in the device's
 * default time zone and locale. Some formatters use SimpleDateFormat and others use java.time, so
 * the same pattern can come through two paths (formatFullDate and formatFullDateJavaTime). The
 * relative formatters check today, then yesterday, then the last week, before falling back to a
 * fixed pattern, and they rely on isYesterday and isWithinLastWeek below. Each call reads the
 * current clock, except currentYear.
 */
package app.util

import android.content.Context
import android.text.format.DateUtils
import app.media.state.DateHeader
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import app.resources.StringResources

object DateFormats {

/**
 * Computed once on first access and kept for the life of the object, so it does not change if the
 * app stays running into a new year.
 */
val currentYear by lazy { currentYear() }

fun currentYear() = formatYear(System.currentTimeMillis())

/**
 * Counts local calendar-day boundaries, not 24-hour spans. Dec 31 to Jan 1 of the next year gives
 * 1. Each whole year in between adds its length (366 for a leap year), and the result is
 * negative when end is earlier in the same year.
 */
fun daysBetween(start: Long, end: Long): Long {
    // Both calendars use the default time zone and locale.
    val startCal = Calendar.getInstance().apply { timeInMillis = start }

    val endCal = Calendar.getInstance().apply { timeInMillis = end }

    val startDay = startCal.get(Calendar.DAY_OF_YEAR)
    val startYear = startCal.get(Calendar.YEAR)
    val endDay = endCal.get(Calendar.DAY_OF_YEAR)
    val endYear = endCal.get(Calendar.YEAR)

    // If they are in the same year, the difference is just the difference in days
    return if (startYear == endYear) {
        (endDay - startDay).toLong()
    } else {
        // If they are in different years, you have to account for the days left in the
        // start year and the days into the end year.
        val daysInStartYear = startCal.getActualMaximum(Calendar.DAY_OF_YEAR)
        // Counts only the years strictly between the two. For example, Dec 31 2023 (day 365 of
        // 365) to Jan 1 2025 gives 0 + 1 + 366 for 2024, so 367.
        val daysInYearsBetween = (startYear + 1 until endYear).sumOf { if (GregorianCalendar().isLeapYear(it)) 366 else 365 }
        ((daysInStartYear - startDay) + endDay + daysInYearsBetween).toLong()
    }
}

/**
 * Uses the system zone; the formatter's month names follow the default locale.
 */
private fun formatDateTimePattern(millis: Long, pattern: String): String =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(pattern)) ?: ""

/**
 * Creates a new formatter on each call.
 */
private fun formatDatePattern(millis: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(millis)


fun formatFullDate(millis: Long): String = formatDatePattern(millis, "dd MMMM yyyy")

fun formatFullDateJavaTime(millis: Long): String = formatDateTimePattern(millis, "dd MMMM yyyy")


fun formatTime(millis: Long): String = formatDatePattern(millis, "HH:mm")

fun formatTime12(millis: Long): String = formatDatePattern(millis, "h:mm a")


fun formatShortDateTime(millis: Long): String = formatDatePattern(millis, "dd-MM-yy HH:mm")

fun formatShortDateTime12(millis: Long): String = formatDatePattern(millis, "dd-MM-yy h:mm a")


fun formatDateTimeSeconds(millis: Long): String = formatDatePattern(millis, "dd-MM-yy HH:mm:ss")

fun formatDateTimeSeconds12(millis: Long): String = formatDatePattern(millis, "dd-MM-yy h:mm:ss a")


/**
 * Leaves out the year only when the date falls in the current calendar year, for example "March"
 * this year but "March, 2021" for another year.
 */
fun formatMonthOrYear(millis: Long): String {
    val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
    return if (dateTime.year == LocalDateTime.now().year) {
        dateTime.format(DateTimeFormatter.ofPattern("MMMM"))
    } else {
        dateTime.format(DateTimeFormatter.ofPattern("MMMM, yyyy"))
    }
}


fun formatYear(millis: Long): String = formatDatePattern(millis, "yyyy")


/**
 * Today shows a 24-hour time, yesterday shows the localized string, and anything older shows the
 * full date from java.time.
 */
fun formatRelativeTime(millis: Long, context: Context): String {
    return if (DateUtils.isToday(millis)) {
        formatTime(millis)
    } else if(isYesterday(millis)){
        context.applicationContext.getString(StringResources.yesterday)
    } else {
        formatFullDateJavaTime(millis)
    }
}

fun formatRelativeTime12(millis: Long, context: Context): String {
    return if (DateUtils.isToday(millis)) {
        formatTime12(millis)
    } else if(isYesterday(millis)){
        context.applicationContext.getString(StringResources.yesterday)
    } else {
        formatFullDateJavaTime(millis)
    }
}


/**
 * Uses the given context directly and the SimpleDateFormat full date, unlike formatRelativeTime.
 */
fun formatDayLabel(millis: Long, context: Context): String {
    return when {
        DateUtils.isToday(millis) -> context.getString(StringResources.today)
        isYesterday(millis) -> context.getString(StringResources.yesterday)
        else -> formatFullDate(millis)
    }
}


/**
 * Returns DateHeader values instead of text.
 */
fun dayLabel(millis: Long): DateHeader =
    when {
        DateUtils.isToday(millis) -> DateHeader.TodayLabel
        isYesterday(millis) -> DateHeader.YesterdayLabel
        else -> DateHeader.DateTextLabel(formatFullDateJavaTime(millis))
    }


/**
 * The order matters: isWithinLastWeek does not exclude today, so the today check must come first.
 */
fun formatChatTime(millis: Long, context: Context): String {
    return when {
        DateUtils.isToday(millis) -> context.getString(StringResources.today)
        isYesterday(millis) -> context.getString(StringResources.yesterday)
        isWithinLastWeek(millis) -> context.getString(StringResources.lastWeek)
        else -> formatMonthOrYear(millis)
    }
}


/**
 * True for times strictly in the past, less than 604,800,000 ms (7 × 24 h) ago, and not yesterday.
 */
fun isWithinLastWeek(millis: Long): Boolean {
    val currentTime = System.currentTimeMillis()

    return millis < currentTime && !isYesterday(millis) &&
        millis > currentTime - 604_800_000
}


/**
 * Adds 24 hours and checks whether that lands on today; 23:00 yesterday becomes 23:00 today, which
 * is true.
 */
fun isYesterday(millis: Long): Boolean = DateUtils.isToday(millis + 86_400_000)
}

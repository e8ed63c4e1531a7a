/*
 * Finds, counts and removes characters whose code is in BIDI_CONTROLS; the split and join helpers
 * only wrap standard library calls.
 */
package app.util

import kotlin.text.split

val BIDI_CONTROLS = intArrayOf(8206, 8235, 8236)


fun String.hasBidiControls() = countBidiControls() > 0


/**
 * Compares each UTF-16 char's code against the array, so the count is per char, not per code
 * point.
 */
fun String.countBidiControls() = count { it.code in BIDI_CONTROLS }


fun String.stripBidiControls(): String = filterNot { it.code in BIDI_CONTROLS }


fun String.splitBy(separator: String) = split(separator)


fun List<String>.joinWith(separator: String) = joinToString(separator)

/*
 * Sorts statuses newest first, groups them by their formatted chat-time label and puts a
 * SealedStatusFallback header before each group. groupBy keeps groups in the order their labels
 * first appear, so labels that repeat are merged. For example, times 3, 2, 1 labelled A, B, A give
 * [A, 3, 1, B, 2].
 */
package app.media3

import android.content.Context

import statuses.data.SealedStatus
import statuses.data.SealedStatusFallback

import app.util.DateFormats.formatChatTime

class MediaGrouper(private val context: Context) {

    fun groupByDay(rawData: List<SealedStatus>): List<SealedStatus> {
        return rawData
            .sortedWith(DescendingTimestampComparator())
            .groupBy { status ->
                formatChatTime(status.lastModified, context)
            }
            .flatMap { (label, statuses) ->
                mutableListOf<SealedStatus>().apply {
                    // The header carries the group's label, ahead of the statuses of that day.
                    add(SealedStatusFallback(label))
                    addAll(statuses)
                }
            }
    }

    private class DescendingTimestampComparator : Comparator<SealedStatus> {

        override fun compare(o1: SealedStatus, o2: SealedStatus): Int {
            // Compares the arguments in reverse order, so larger lastModified values sort first.
            return o2.lastModified.compareTo(o1.lastModified)
        }
    }
}

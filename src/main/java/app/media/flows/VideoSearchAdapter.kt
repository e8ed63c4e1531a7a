/*
 * Adapts the video query to the AdSessionController interface, and each of its four overrides
 * hands its arguments straight to the matching WhatsAppVideoQuery call and returns that call's
 * result.
 */
package app.media.flows

import ads.coroutine.AdSessionController
import app.media.MediaModel
import app.media.state.WhatsMediaDatesRange
import app.media2.ContentChangeObserver
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import whatsapp.media.WhatsAppVideoQuery

/**
 * Passes paging, sorting and time-range arguments to the video query unchanged.
 */
class VideoSearchAdapter(
    private val whatsAppVideoSearch: WhatsAppVideoQuery
) : AdSessionController {
    override suspend fun search(
        offset: Int,
        limit: Int,
        sorting: SortingCriteria,
        filter: MediaTimeRangeFilter
    ): List<MediaModel> = whatsAppVideoSearch.queryVideos(offset, limit, sorting, filter)

    /**
     * Observers are registered on the query object itself; the adapter keeps no observer list of
     * its own.
     */
    override fun addObserver(observer: ContentChangeObserver) {
        whatsAppVideoSearch.registerObserver(observer)
    }

    override fun removeObserver(observer: ContentChangeObserver) {
        whatsAppVideoSearch.unregisterObserver(observer)
    }

    /**
     * Despite the name, the result is the date range from getDateInterval, not a number of items.
     */
    override suspend fun count(): WhatsMediaDatesRange = whatsAppVideoSearch.getDateInterval()
}

/*
 * Describes which chat settings sheet is open: contact settings for one message, or a media filter
 * with the current range, sort and update callback.
 */
package app.ui.events

import app.media.state.WhatsMediaDatesRange
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

sealed interface ChatSettingsState {

    data class ContactSettings(val messageId: String): ChatSettingsState

    data class MediaFilter(
        val allDataRange: WhatsMediaDatesRange,
        val sortingCriteria: SortingCriteria,
        val onDataUpdated: (MediaTimeRangeFilter, SortingCriteria) -> Unit,
        val filterTimeRange: MediaTimeRangeFilter,
    ): ChatSettingsState

}

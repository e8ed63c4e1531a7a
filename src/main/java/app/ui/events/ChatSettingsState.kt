package app.ui.events

import app.media.state.WhatsMediaDatesRange
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

sealed interface ChatSettingsState {

    data class TormeMex(val contactMessageId: String): ChatSettingsState

    /**
     * onDataUpdated is a function, so instances holding different callbacks never compare equal
     * even when other fields match.
     */
    data class FentaLorFilter(
        val allDataRange: WhatsMediaDatesRange,
        val currentSortingCriteria: SortingCriteria,
        val onDataUpdated: (MediaTimeRangeFilter, SortingCriteria) -> Unit,
        val currentFilterTimeRange: MediaTimeRangeFilter,
    ): ChatSettingsState

}

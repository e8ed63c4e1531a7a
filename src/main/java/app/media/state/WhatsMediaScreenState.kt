/*
 * Immutable snapshot of the media screen's UI state: the overall date range, grid item size,
 * refresh, permission and loading flags, and the time range and sorting filters. The defaults
 * describe a first load with no filter applied, so isInitialLoading starts true while every other
 * flag starts false.
 */
package app.media.state

import app.media.SingleItemGridSize
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

data class WhatsMediaScreenState(
    val mediaAllDatesInterval: WhatsMediaDatesRange = WhatsMediaDatesRange(),
    val singleItemInGridSize: SingleItemGridSize = SingleItemGridSize(),
    val showRefreshIndicator: Boolean = false,
    val requestPermission: Boolean = false,
    val isInitialLoading: Boolean = true,

    // Filtros
    val activateTimeRangeFilter : Boolean = false,
    val mediaSelectedTimeRange: MediaTimeRangeFilter = MediaTimeRangeFilter.All,
    val sortingCriteria: SortingCriteria = SortingCriteria.default(),
    val isLoadingMore: Boolean = false,
    val isApplyingFilter: Boolean = false,
    val activateFilterButton: Boolean = false
) {
    /**
     * True for any choice other than All, independent of whether activateTimeRangeFilter is set.
     */
    val hasTimeRangeSelected: Boolean
        get() = mediaSelectedTimeRange != MediaTimeRangeFilter.All
}

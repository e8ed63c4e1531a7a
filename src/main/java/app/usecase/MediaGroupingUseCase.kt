/*
 * Wraps MediaGrouper so that new MediaModel data can be sorted and grouped against the previous
 * grouped list in one call.
 */
package app.usecase

import app.media.MediaModel
import app.media.MediaItem
import app.media2.MediaGrouper
import mediafilter.SortingCriteria

class MediaGroupingUseCase(private val mediaGrouping: MediaGrouper) {

    fun groupMedia(
        newData: List<MediaModel>,
        oldGroupedData: List<MediaItem>,
        sortingCriteria: SortingCriteria
    ) : List<MediaItem> {

        return mediaGrouping.sortAndGroup(newData, oldGroupedData, sortingCriteria)
    }

}

package ads.coroutine

import app.media.MediaModel
import app.media.state.WhatsMediaDatesRange
import app.media2.ContentChangeObserver
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

/**
 * One kind of the messenger's media in MediaStore (FeatureModule binds it as MediaSearchRepository):
 * paged search, the date interval, and change observers that return at once.
 */
interface AdSessionController {
    suspend fun search(
        offset: Int,
        limit: Int,
        sorting: SortingCriteria,
        filter: MediaTimeRangeFilter
    ): List<MediaModel>

    fun addObserver(observer: ContentChangeObserver)

    fun removeObserver(observer: ContentChangeObserver)

    suspend fun count(): WhatsMediaDatesRange
}

/*
 * Delegates media access to the injected AdSessionController: a count, a paged search with sorting
 * and a time-range filter, and adding or removing ContentChangeObserver instances. Registering and
 * unregistering are separate calls, so each caller must pair them.
 */
package app.usecase

import ads.coroutine.AdSessionController
import app.media2.ContentChangeObserver
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

class WhatsMediaUseCase(private val iWhatsMediaRepo: AdSessionController) {
    suspend fun loadWhatsMedia() =
        iWhatsMediaRepo.count()

    suspend fun loadWhatsMediaPage(
        page: Int, pageSize: Int, sortingCriteria: SortingCriteria, filter: MediaTimeRangeFilter
    ) =
        iWhatsMediaRepo.search(page, pageSize, sortingCriteria, filter)


    fun registerObserver(observer: ContentChangeObserver) {
        iWhatsMediaRepo.addObserver(observer)
    }

    fun unregisterObserver(observer: ContentChangeObserver) {
        iWhatsMediaRepo.removeObserver(observer)
    }
}

package mediafilter

import app.R
import kotlinx.serialization.Serializable

/**
 * Order of the media lists; also a route argument (AppDestination.BackupRoute).
 */
@Serializable
enum class SortingCriteria(val labelRes: Int) {
    DateAscending(R.string.sort_date_ascending),
    DateDescending(R.string.sort_date_descending),
    SizeAscending(R.string.sort_size_ascending),
    SizeDescending(R.string.sort_size_descending);

    fun labelRes(): Int = labelRes

    companion object {
        /** Newest first. */
        fun default(): SortingCriteria = DateDescending
    }
}

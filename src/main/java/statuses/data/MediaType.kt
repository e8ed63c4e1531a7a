package statuses.data

import app.R
import app.resources.Drawables
import kotlinx.serialization.Serializable

typealias StatusesMediaType = MediaType

/**
 * Kinds of status the statuses screens filter by. Filters are stored as a set of names.
 */
@Serializable
enum class MediaType(val iconRes: Int, val labelRes: Int) {
    Images(Drawables.imageIcon, R.string.images),
    Videos(Drawables.videoIcon, R.string.videos);

    companion object {
        fun defaultFilters(): List<MediaType> = entries.toList()

        fun defaultSelection(): Set<String> = toKeys(defaultFilters())

        fun toKeys(types: List<MediaType>): Set<String> = types.map { it.name }.toSet()

        fun toMediaTypes(keys: Set<String>): List<MediaType> = entries.filter { it.name in keys }
    }
}

/*
 * Rebuilds a sectioned media list. New items are merged with the MediaModels already in the
 * previous list, and duplicates by content URI are dropped. The rest are split into sections,
 * either by formatted date or by size category, each preceded by a header item. sortAndGroup picks
 * the grouping and direction from the sorting criterion and delegates to groupByName or
 * groupByCategory.
 */
package app.media2

import android.content.Context
import app.media.MediaModel
import app.media.MediaItem
import app.media.WhatsMediaInfo
import app.chat3.UiText
import mediafilter.MediaCategory
import mediafilter.SortingCriteria

class MediaGrouper(private val context: Context) {

    fun groupByName(
        data: List<MediaModel>,
        groupedData: List<MediaItem?>,
        sortOrder: SortOrder
    ): List<MediaItem> {
        // Headers from the old list are discarded here and regenerated below. Because existing
        // items come first, distinctBy keeps the old copy when a new item shares its URI.
        val existingMedia = groupedData.filterIsInstance<MediaModel>()
        val combinedData = existingMedia + data

        val uniqueData = combinedData.distinctBy { it.contentUri }
        // groupBy keeps keys in first-seen order, so sections follow the order of the merged list
        // and only the items inside each section are sorted; e.g. dates seen as Tue, Mon, Tue give
        // sections Tue then Mon.
        val groupedByDate = uniqueData.groupBy { it.formattedDate }
        val resultList = mutableListOf<MediaItem>()

        groupedByDate.forEach { (date, items) ->
            resultList.add(WhatsMediaInfo.WhatsMediaDate(UiText.ContactUsEntry(date)))
            when (sortOrder) {
                SortOrder.DateAscOrder -> resultList.addAll(items.sortedWith(ItemDateAscComparator()))
                SortOrder.DateDescOrder -> resultList.addAll(items.sortedWith(ItemDateDescComparator()))
            }
        }

        return resultList
    }

    fun groupByCategory(
        data: List<MediaModel>,
        groupedData: List<MediaItem?>,
        sizeOrder: SizeOrder
    ): List<MediaItem> {
        val existingMedia = groupedData.filterIsInstance<MediaModel>()
        val combinedData = existingMedia + data

        val uniqueData = combinedData.distinctBy { it.contentUri }
        // Same flow as groupByName, but each section header carries the category label and items
        // sort by size.
        val groupedByCategory = uniqueData.groupBy { item ->
            MediaCategory.fromSize(item.size)
        }

        val resultList = mutableListOf<MediaItem>()
        groupedByCategory.forEach { (category, items) ->
            resultList.add(WhatsMediaInfo.WhatsMediaSize(category.label))
            when (sizeOrder) {
                SizeOrder.SizeAscOrder -> resultList.addAll(items.sortedWith(ItemSizeAscComparator()))
                SizeOrder.SizeDescOrder -> resultList.addAll(items.sortedWith(ItemSizeDescComparator()))
            }
        }

        return resultList
    }

    fun sortAndGroup(
        newData: List<MediaModel>,
        oldGroupedData: List<MediaItem?>,
        sortingCriteria: SortingCriteria
    ): List<MediaItem> {
        return when (sortingCriteria) {
            SortingCriteria.DateAscending -> groupByName(newData, oldGroupedData, SortOrder.DateAscOrder)
            SortingCriteria.DateDescending -> groupByName(newData, oldGroupedData, SortOrder.DateDescOrder)
            SortingCriteria.SizeAscending -> groupByCategory(newData, oldGroupedData, SizeOrder.SizeAscOrder)
            SortingCriteria.SizeDescending -> groupByCategory(newData, oldGroupedData, SizeOrder.SizeDescOrder)
        }
    }

    sealed interface SortOrder {
        data object DateAscOrder : SortOrder {
            override fun toString(): String = "Asc"
        }

        data object DateDescOrder : SortOrder {
            override fun toString(): String = "Desc"
        }
    }

    sealed interface SizeOrder {
        data object SizeAscOrder : SizeOrder {
            override fun toString(): String = "ASC"
        }

        data object SizeDescOrder : SizeOrder {
            override fun toString(): String = "Desc"
        }
    }

    /**
     * compareValues treats null as smaller, so ascending order puts items with no value first and
     * the descending comparators put them last; e.g. dates 5, null, 3 sort to null, 3, 5 ascending
     * and 5, 3, null descending.
     */
    private class ItemDateAscComparator : Comparator<MediaModel> {
        override fun compare(a: MediaModel?, b: MediaModel?): Int {
            return compareValues(a?.dateModified, b?.dateModified)
        }
    }

    private class ItemDateDescComparator : Comparator<MediaModel> {
        override fun compare(a: MediaModel?, b: MediaModel?): Int {
            return compareValues(b?.dateModified, a?.dateModified)
        }
    }

    private class ItemSizeAscComparator : Comparator<MediaModel> {
        override fun compare(a: MediaModel?, b: MediaModel?): Int {
            return compareValues(a?.size, b?.size)
        }
    }

    private class ItemSizeDescComparator : Comparator<MediaModel> {
        override fun compare(a: MediaModel?, b: MediaModel?): Int {
            return compareValues(b?.size, a?.size)
        }
    }
}

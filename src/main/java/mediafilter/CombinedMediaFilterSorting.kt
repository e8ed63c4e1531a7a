/*
 * Bundles a sorting choice with a time range filter, with data-class equality.
 */
package mediafilter

data class CombinedMediaFilterSorting(
    val sortingCriteria: SortingCriteria,
    val filterTimeRangeFilter: MediaTimeRangeFilter
)

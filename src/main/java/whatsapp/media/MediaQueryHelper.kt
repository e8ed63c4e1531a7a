/*
 * Runs a paged MediaStore query for a selection and sort built by the caller, choosing between two
 * ways of passing the paging. On API R and above, the limit, offset, sort and selection travel in
 * a query Bundle. Below R, the selection is a plain argument and LIMIT/OFFSET are appended to the
 * sort string. Both paths bind the same two second-based selection arguments when the time filter
 * is Custom, so in that case the caller's where clause must hold exactly two placeholders.
 */
package whatsapp.media

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import mediafilter.MediaTimeRangeFilter
import javax.inject.Inject

class MediaQueryHelper @Inject constructor(private val context: Context) {
    fun queryMediaCursor(
        page: Int,
        pageSize: Int,
        sortingArgument: String,
        whereClause: String,
        collectionUri: Uri,
        projectionArray: Array<String>,
        mediaTimeRangeFilter: MediaTimeRangeFilter,
    ): Cursor? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bundle = Bundle().apply {
                // Limit & Offset
                putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                // Offset counts skipped rows, so page is zero-based: page 2 with pageSize 10 skips
                // 20 rows and returns rows 21 to 30.
                putInt(ContentResolver.QUERY_ARG_OFFSET, page * pageSize)

                // Sort function
                putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortingArgument)

                // Selection
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, whereClause)

                if (mediaTimeRangeFilter is MediaTimeRangeFilter.Custom) {
                    // Bounds are divided by 1000 to turn milliseconds into the seconds
                    // DATE_MODIFIED holds, so a start of 5000 binds as "5". They fill the two ? of
                    // BETWEEN ? AND ? in order, start then end.
                    val selectionArgs = arrayOf(
                        (mediaTimeRangeFilter.start / 1000).toString(),
                        (mediaTimeRangeFilter.end / 1000).toString()
                    )
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                }
            }

            return context.contentResolver.query(collectionUri, projectionArray, bundle, null)
        } else {
            // These are the same second-based bounds as the Bundle path; null leaves the selection
            // without bound arguments for the All filter.
            val selectionArgs = if (mediaTimeRangeFilter is MediaTimeRangeFilter.Custom) {
                arrayOf(
                    (mediaTimeRangeFilter.start / 1000).toString(),
                    (mediaTimeRangeFilter.end / 1000).toString()
                )
            } else null
            // Paging is appended to the sort order on older versions
            val sortOrder = "$sortingArgument LIMIT $pageSize OFFSET ${page * pageSize}"

            // With page 2, pageSize 10 and sort "date_modified DESC", the order argument becomes
            // "date_modified DESC LIMIT 10 OFFSET 20".
            return context.contentResolver.query(
                collectionUri,
                projectionArray,
                whereClause,
                selectionArgs,
                sortOrder,
            )
        }
    }

    /**
     * Cuts the display name, and everything after its first occurrence, off the path, leaving the
     * folder part: "a/b/IMG.jpg" with name "IMG.jpg" gives "a/b/". A null name gives null, and a
     * name not found in the path returns the whole path.
     */
    fun relativeFolderPath(simplePath: String, displayName: String?): String? {
        return displayName?.let { simplePath.substringBefore(it) }
    }
}

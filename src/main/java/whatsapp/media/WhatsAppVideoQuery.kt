/*
 * Lists videos under the WhatsApp Video folder from MediaStore one page at a time, and reports the
 * earliest and latest modification times there. queryVideos builds the sort and time-filter SQL
 * and passes them, with the collection URI and projection, to MediaQueryHelper. It then maps rows
 * through readVideo, which drops rows outside the folder or without a MIME type and adds the
 * duration. The URI, projection, folder selection and folder column all branch on
 * AppUtils.isQOrHigher(), reading RELATIVE_PATH when it is true and the DATA path otherwise. The
 * returned list is mutable and ordered newest first.
 */
package whatsapp.media

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import app.media.MediaType
import app.media.MediaModel
import app.media.state.WhatsMediaDatesRange
import app.media2.ContentChangeObserver
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util.DateFormats
import com.google.firebase.crashlytics.FirebaseCrashlytics
import files.FileFactory
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import java.io.File
import javax.inject.Inject

class WhatsAppVideoQuery @Inject constructor(
    private val context: Context,
    private val mediaQueryHelper: MediaQueryHelper,
 ) {
    /**
     * Sorting and the time filter have no defaults here and must be passed; only pageSize
     * defaults, to 10.
     */
    fun queryVideos(
        page: Int,
        pageSize: Int = 10,
        sortingCriteria: SortingCriteria,
        filterTimeRange: MediaTimeRangeFilter,
    ): MutableList<MediaModel> {
        val videos = ArrayList<MediaModel>()
        val sortingArgument = sortClause(sortingCriteria)
        val whereClause = timeFilterClause(filterTimeRange)
        val cursor = mediaQueryHelper.queryMediaCursor(
            page,
            pageSize,
            sortingArgument,
            whereClause,
            getCollectionUri(),
            getProjection(),
            filterTimeRange
        )
        // Rejected rows are skipped, so a page may hold fewer than pageSize videos.
        cursor?.use {
            while (it.moveToNext()) {
                val video = readVideo(it) ?: continue
                videos.add(video)
            }
        }
        // The page is re-sorted newest first by dateModified after the SQL sort, so a size order
        // only picks which rows land on this page.
        return videos.sortedWith(VideoDateComparator()).toMutableList()
    }

    /**
     * Queries the folder once ascending and once descending, taking the first row each time;
     * either bound that cannot be read becomes 0.
     */
    fun getDateInterval(): WhatsMediaDatesRange {
        val firstDateModified: Long? = queryDateBound(
            projection = arrayOf(DATE_MODIFIED),
            selection = getFolderSelection(),
            sortOrder = "$DATE_MODIFIED ASC",
        )
        val lastDateModified: Long? = queryDateBound(
            projection = arrayOf(DATE_MODIFIED),
            selection = getFolderSelection(),
            sortOrder = "$DATE_MODIFIED DESC",
        )
        return WhatsMediaDatesRange(firstDateModified ?: 0, lastDateModified ?: 0)
    }

    /**
     * Returns null when the folder does not contain the WhatsApp Video path (case ignored) or the
     * MIME type is null. DATE_MODIFIED seconds are multiplied by 1000L, so 7 becomes 7000 ms, and
     * a null duration becomes 0.
     */
    private fun readVideo(cursor: Cursor): MediaModel? {
        val idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
        val nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
        val dateModifiedColumn = cursor.getColumnIndex(DATE_MODIFIED)
        val mimeTypeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
        val sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
        val durationColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
        val id = cursor.getLong(idColumn)
        val name = cursor.getString(nameColumn)
        val contentUri = ContentUris.withAppendedId(getCollectionUri(), id)
        val dateModified = cursor.getInt(dateModifiedColumn)
        val mimeType = if (cursor.isNull(mimeTypeColumn)) null else cursor.getString(mimeTypeColumn)
        val size = if (cursor.isNull(sizeColumn)) null else cursor.getLong(sizeColumn)
        val duration = if (cursor.isNull(durationColumn)) null else cursor.getInt(durationColumn)
        val folder: String? =
            if (AppUtils.isQOrHigher()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                cursor.getString(index)
            } else {
                // On the DATA branch the folder is the simplified full path with the file name cut
                // off by relativeFolderPath.
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                val fileFactory = FileFactory.getSimplePath(File(path), context)
                mediaQueryHelper.relativeFolderPath(fileFactory, name)
            }
        // This path literal appears again in the LIKE patterns of getFolderSelection; the two must
        // stay equal for the SQL filter and the row check to agree.
        if (folder == null || !folder.contains("WhatsApp/Media/WhatsApp Video", ignoreCase = true)) return null
        if (mimeType == null) return null
        return MediaModel(
            type = MediaType.VIDEO,
            id = id,
            name = name!!,
            contentUri = contentUri,
            dateModified = dateModified * 1000L,
            size = size,
            mimeType = mimeType,
            path = folder,
            videoDuration = (duration ?: 0).toLong(),
            formattedDate = DateFormats.formatChatTime(dateModified * 1000L, context),
        )
    }

    /**
     * Shared by the query, each item's content URI and the observers, so they all address the same
     * collection.
     */
    private fun getCollectionUri() =
        if (AppUtils.isQOrHigher()) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

    /**
     * DURATION is requested in both branches; readVideo looks it up by name and treats a null
     * value as 0.
     */
    private fun getProjection() =
        if (AppUtils.isQOrHigher()) {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH,
                DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION
            )
        } else {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION
            )
        }

    /**
     * The returned text goes straight into the SQL sort order; below API R, MediaQueryHelper
     * appends LIMIT and OFFSET to it.
     */
    private fun sortClause(sortingCriteria: SortingCriteria) =
        when (sortingCriteria) {
            SortingCriteria.DateAscending -> "date_modified ASC"
            SortingCriteria.DateDescending -> "date_modified DESC"
            SortingCriteria.SizeAscending -> "_size ASC"
            SortingCriteria.SizeDescending -> "_size DESC"
        }

    /**
     * The Custom branch adds two ? placeholders that MediaQueryHelper fills with start and end in
     * seconds, inclusive at both ends.
     */
    private fun timeFilterClause(filterTimeRange: MediaTimeRangeFilter) =
        when (filterTimeRange) {
            MediaTimeRangeFilter.All -> getFolderSelection()
            is MediaTimeRangeFilter.Custom -> "${getFolderSelection()} AND $DATE_MODIFIED BETWEEN ? AND ?"
        }

    /**
     * Leading and trailing % let the folder match anywhere in the path column.
     */
    private fun getFolderSelection() =
        if (AppUtils.isQOrHigher()) {
            "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE '%WhatsApp/Media/WhatsApp Video%'"
        } else {
            "${MediaStore.MediaColumns.DATA} LIKE '%WhatsApp/Media/WhatsApp Video%'"
        }

    /**
     * Gives the first row's DATE_MODIFIED times 1000, or null when there is no cursor, no row, or
     * an exception; exceptions are logged to Crashlytics.
     */
    private fun queryDateBound(projection: Array<String>, selection: String, sortOrder: String): Long? {
        val resolver = context.contentResolver
        return try {
            val cursor = resolver.query(getCollectionUri(), projection, selection, null, sortOrder)
                ?: return null
            cursor.use { c ->
                if (c.moveToFirst()) {
                    val dateModifiedIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    c.getLong(dateModifiedIndex) * 1000
                } else null
            }
        } catch (ex: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), ex, "while getting whats media dates interval")
            null
        }
    }

    /**
     * Because compare takes o2 first and compares o1 to o2, later dates sort first: items at 3000
     * and 8000 ms come out as 8000, then 3000.
     */
    class VideoDateComparator : Comparator<MediaModel> {
        override fun compare(o2: MediaModel, o1: MediaModel): Int {
            return compareValues(o1.dateModified, o2.dateModified)
        }
    }

    /**
     * Passing true also delivers changes on descendant URIs, such as a single video's URI.
     */
    fun registerObserver(videoStorageObserver: ContentChangeObserver) {
        context.contentResolver.registerContentObserver(getCollectionUri(), true, videoStorageObserver)
    }

    fun unregisterObserver(videoStorageObserver: ContentChangeObserver) {
        try {
            context.contentResolver.unregisterContentObserver(videoStorageObserver)
        } catch (e: Exception) {

        }
    }

    companion object {
        private const val FIXED_VALUE = 8
    }
}

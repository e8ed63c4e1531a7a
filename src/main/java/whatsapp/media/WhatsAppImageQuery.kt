/*
 * Lists images under the WhatsApp Images folder from MediaStore one page at a time, and reports
 * the oldest and newest modification times in that folder. queryImages turns the sort choice and
 * time filter into SQL pieces and hands them, with the collection URI and projection, to
 * MediaQueryHelper. It then maps each row through readItem, which drops rows outside the folder or
 * with missing fields. The collection URI, projection, folder selection and folder column all
 * switch on AppUtils.isQOrHigher(), using RELATIVE_PATH when it is true and the DATA path
 * otherwise, so those choices must stay in step. Observers registered here watch the same
 * collection URI.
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

@Suppress("SameParameterValue")
class WhatsAppImageQuery @Inject constructor(
    private val context: Context,
    private val mediaQueryHelper: MediaQueryHelper,
) {
    /**
     * Matched as a substring in the SQL LIKE filter and again, ignoring case, on each row read, so
     * changing it changes both checks.
     */
    private val imageFolder = "WhatsApp/Media/WhatsApp Images"
    
    fun queryImages(
        page: Int,
        pageSize: Int = 10,
        mediaSortingCriteria: SortingCriteria = SortingCriteria.default(),
        mediaTimeRangeFilter: MediaTimeRangeFilter = MediaTimeRangeFilter.All,
    ): List<MediaModel> {
        val images = ArrayList<MediaModel>()
        val sortingArgument = sortClause(mediaSortingCriteria)
        val whereClause = timeFilterClause(mediaTimeRangeFilter)
        val cursor = mediaQueryHelper.queryMediaCursor(
            page,
            pageSize,
            sortingArgument,
            whereClause,
            getCollectionUri(),
            getProjection(),
            mediaTimeRangeFilter
        )
        // Rows that readItem rejects are skipped, so a page can hold fewer than pageSize images
        // even when more remain on later pages.
        cursor?.use {
            while (it.moveToNext()) {
                val media = readItem(it) ?: continue
                images.add(media)
            }
        }    
        // Whatever SQL order was asked for, the returned page is re-sorted newest first by
        // dateModified; a size sort only decides which rows fall on the page.
        return images.sortedWith(ImageDateComparator())
    }

    /**
     * The result is raw SQL text that MediaQueryHelper passes as the sort order; below API R,
     * LIMIT and OFFSET are appended to it.
     */
    private fun sortClause(sortingCriteria: SortingCriteria) =
        when (sortingCriteria) {
            SortingCriteria.DateAscending -> "date_modified ASC"
            SortingCriteria.DateDescending -> "date_modified DESC"
            SortingCriteria.SizeAscending -> "_size ASC"
            SortingCriteria.SizeDescending -> "_size DESC"
        }

    /**
     * The Custom case adds two ? placeholders, which MediaQueryHelper fills with the filter's
     * start and end in seconds; BETWEEN includes both ends.
     */
    private fun timeFilterClause(mediaTimeRangeFilter: MediaTimeRangeFilter) =
        when (mediaTimeRangeFilter) {
            MediaTimeRangeFilter.All -> getFolderSelection()
            is MediaTimeRangeFilter.Custom -> "${getFolderSelection()} AND $DATE_MODIFIED BETWEEN ? AND ?"
        }

    /**
     * Also used by readItem to build each item's content URI and by the observer methods, so all
     * three address the same collection.
     */
    private fun getCollectionUri() =
        if (AppUtils.isQOrHigher()) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

    /**
     * The third column differs by version and must match what readItem reads for the folder:
     * RELATIVE_PATH in one branch, DATA in the other.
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
            )
        } else {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
            )
        }

    /**
     * The % on both sides matches the folder anywhere in the column value, such as inside an
     * absolute DATA path or a RELATIVE_PATH with a different prefix.
     */
    private fun getFolderSelection() =
        if (AppUtils.isQOrHigher()) {
            "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE '%$imageFolder%'"    
        } else {
            "${MediaStore.MediaColumns.DATA} LIKE '%$imageFolder%'"
        }

    /**
     * Returns null for rows whose folder lacks imageFolder, or that have no MIME type, name or
     * modification time; the caller skips those. DATE_MODIFIED seconds are multiplied by 1000L, so
     * 5 becomes 5000 ms in both dateModified and the formatted date.
     */
    private fun readItem(cursor: Cursor): MediaModel? {
        val idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
        val nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
        val dateModifiedColumn = cursor.getColumnIndex(DATE_MODIFIED)
        val mimeTypeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
        val sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
        val id = cursor.getLong(idColumn)
        val name = if (cursor.isNull(nameColumn)) null else cursor.getString(nameColumn)
        val contentUri = ContentUris.withAppendedId(getCollectionUri(), id)
        val dateModified = if (cursor.isNull(dateModifiedColumn)) null else cursor.getInt(dateModifiedColumn)
        val mimeType = if (cursor.isNull(mimeTypeColumn)) null else cursor.getString(mimeTypeColumn)
        val size = if (cursor.isNull(sizeColumn)) null else cursor.getLong(sizeColumn)
        val folder: String? =
            if (AppUtils.isQOrHigher()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                cursor.getString(index)
            } else {
                // Without RELATIVE_PATH the folder comes from the full path: FileFactory shortens
                // it, and relativeFolderPath strips the file name.
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                val fileFactory = FileFactory.getSimplePath(File(path), context)
                mediaQueryHelper.relativeFolderPath(fileFactory, name)
            }
        if (folder == null || !folder.contains(imageFolder, ignoreCase = true)) return null
        if (mimeType == null) return null
        if (name == null || dateModified == null) return null
        return MediaModel(
            type = MediaType.IMAGE,
            id = id,
            name = name,
            contentUri = contentUri,
            dateModified = dateModified * 1000L,
            size = size,
            mimeType = mimeType,
            path = folder,
            formattedDate = DateFormats.formatChatTime(dateModified * 1000L, context),
        )
    }

    /**
     * Runs the same folder query twice, ascending then descending, and keeps only the first row of
     * each to get the earliest and latest times; a bound that cannot be read becomes 0.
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
     * Returns the first row's DATE_MODIFIED in milliseconds, or null when there is no cursor or no
     * row, or when the query throws; exceptions are logged to Crashlytics and not rethrown.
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
     * The parameters are named in swapped order and compared as o1 to o2, so a later date sorts
     * first: items at 5000 and 9000 ms come out as 9000, then 5000.
     */
    class ImageDateComparator : Comparator<MediaModel> {
        override fun compare(o2: MediaModel, o1: MediaModel): Int {
            return compareValues(o1.dateModified, o2.dateModified)
        }
    }

    /**
     * The true flag also reports changes to URIs below the collection, such as single items.
     */
    fun registerObserver(observer: ContentChangeObserver) {
        context.contentResolver.registerContentObserver(getCollectionUri(), true, observer)
    }

    fun unregisterObserver(observer: ContentChangeObserver) {
        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (e: Exception) {

        }
    }
}

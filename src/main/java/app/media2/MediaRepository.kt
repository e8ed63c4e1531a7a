/*
 * Turns media items into a date-sectioned list of VoiceNoteData rows, and reads voice notes from a
 * document-tree folder. buildRows converts the models, keeps one record per URI and sorts them
 * newest first. It then inserts day headers through groupByDate and drops repeated header labels.
 * listVoiceNotes queries the folder's children and keeps only audio documents.
 */
package app.media2

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.media.MediaType
import app.media.VoiceNoteFolder
import app.media.MediaModel
import app.media.state.DateHeader
import app.media.state.ListEntry
import app.media.state.VoiceNoteData
import app.util.AnalyticsUtils
import app.util.DateFormats
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MediaRepository(
    private val context: Context
) {

    /**
     * removeDuplicateItems already ends with removeDuplicateRows, so the outer call here sees a
     * list whose header labels are unique.
     */
    fun buildRows(rawData: List<MediaModel>): List<ListEntry> {
        val records = toMediaRecords(rawData)
        val deduplicated = removeDuplicateItems(records)
        return removeDuplicateRows(deduplicated)
    }

    /**
     * HashSet.add returns false for a URI already seen, so the first record per URI survives,
     * including a single record with a null URI.
     */
    fun removeDuplicateItems(list: List<VoiceNoteData>): List<ListEntry> {
        val seenUris = HashSet<Uri?>()
        val uniqueRecords = ArrayList<VoiceNoteData>()

        list.forEach { item ->
            if (seenUris.add(item.uri)) {
                uniqueRecords += item
            }
        }

        val sortedRecords = uniqueRecords.sortedWith(MediaDateComparator())
        val grouped = groupByDate(sortedRecords)
        return removeDuplicateRows(grouped)
    }

    /**
     * Only DateTextLabel rows are filtered. The first one with a given label stays and later ones
     * are dropped, while the records under them are kept, so those records run on under whatever
     * header precedes them.
     */
    fun removeDuplicateRows(data: List<ListEntry>): List<ListEntry> {
        val seenLabels = HashSet<Any?>()
        val uniqueRows = ArrayList<ListEntry>()

        data.forEach { row ->
            if (row is DateHeader.DateTextLabel) {
                if (seenLabels.add(row.label)) {
                    uniqueRows += row
                }
            } else {
                uniqueRows += row
            }
        }

        return uniqueRows
    }

    fun listVoiceNotes(folder: VoiceNoteFolder): List<MediaModel> {
        val results = mutableListOf<MediaModel>()
        // A failure to build the children URI leaves it null, and the method then returns an empty
        // list.
        val childrenUri: Uri? = try {
            DocumentsContract.buildChildDocumentsUriUsingTree(
                folder.treeUri,
                folder.id
            )
        } catch (e: Exception) {
            null
        }

        if (childrenUri != null) {
            try {
                val cursor = context.contentResolver.query(
                    childrenUri,
                    arrayOf(
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                        DocumentsContract.Document.COLUMN_MIME_TYPE,
                        DocumentsContract.Document.COLUMN_SIZE
                    ),
                    null, null, null
                ) ?: return results.toList()

                // Columns are read by index, so they must stay in projection order.
                cursor.use {
                    while (it.moveToNext()) {
                        val documentId = it.getString(0)
                        val fileName = it.getString(1)
                        val lastModified = it.getLong(2)
                        val mimeType = it.getString(3)
                        val size = if (it.isNull(4)) null else it.getLong(4)
                        val documentUri = DocumentsContract.buildDocumentUriUsingTree(
                            childrenUri,
                            documentId
                        )

                        // Keeps only rows whose MIME type contains "audio" in any case, e.g.
                        // audio/ogg. Any exception while querying or reading, such as from a null
                        // MIME type here, is logged to Crashlytics, and the records collected
                        // before it are still returned.
                        if (mimeType.contains("audio", ignoreCase = true)) {
                            val formattedDate = DateFormats.formatChatTime(lastModified, context)
                            results.add(
                                MediaModel(
                                    type = MediaType.VOICE_NOTE,
                                    name = fileName,
                                    contentUri = documentUri,
                                    dateModified = lastModified,
                                    size = size,
                                    mimeType = mimeType,
                                    formattedDate = formattedDate
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                AnalyticsUtils.logException(crashlytics, e, "While getting voice notes from folder")
            }
        }

        return results.toList()
    }

    fun groupByDate(data: List<VoiceNoteData>): List<ListEntry> {
        // LinkedHashMap keeps headers in first-seen order, so the newest-first input gives
        // newest-first sections.
        val groupedMap = LinkedHashMap<DateHeader?, ArrayList<VoiceNoteData>>()

        data.forEach { record ->
            val dateValue = record.dateModified
            // A record with no date is keyed under a null header. filterNotNull later removes that
            // null, so such records appear with no header of their own.
            val header = dateValue?.let { DateFormats.dayLabel(it) }
            val list = groupedMap.getOrPut(header) { arrayListOf() }
            list.add(record)
        }

        val result = mutableListOf<ListEntry?>()
        groupedMap.forEach { (header, items) ->
            result.add(header)
            result.addAll(items)
        }

        return result.filterNotNull()
    }

    fun toMediaRecords(mediaModels: List<MediaModel>): List<VoiceNoteData> {
        val result = ArrayList<VoiceNoteData>(mediaModels.size)
        mediaModels.forEach { media ->
            result.add(
                VoiceNoteData(
                    media.name,
                    media.size,
                    media.dateModified,
                    media.contentUri
                )
            )
        }
        return result
    }

    /**
     * Compares right against left, which gives newest first. Since compareValues ranks null
     * lowest, undated records sort last; e.g. 5, null, 9 becomes 9, 5, null.
     */
    private class MediaDateComparator : Comparator<VoiceNoteData> {
        override fun compare(left: VoiceNoteData?, right: VoiceNoteData?): Int {
            val leftDate = right?.dateModified
            val rightDate = left?.dateModified
            return compareValues(leftDate, rightDate)
        }
    }
}

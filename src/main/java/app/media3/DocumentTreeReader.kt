/*
 * Reads the children of a persisted document tree through the content resolver and turns each
 * usable row into a FolderStatus. treeUri yields a URI only while the persisted permission check
 * passes, and childDocumentsUri derives the children-query URI from it; if either step fails,
 * listStatuses returns an empty list. Rows are skipped when any of the five queried columns is
 * null, when the name is ".nomedia", or when no document URI can be built. Only "video/mp4" rows
 * count as videos and get a measured duration; every other MIME type is treated as an image with
 * duration 0.
 */
package app.media3

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.util.FileUtils
import statuses.data.FolderStatus
import statuses.data.MediaType

class DocumentTreeReader(private val context: Context) {

    /**
     * Recomputed on every access, so the persisted-permission check runs again each time,
     * including once per childDocumentsUri read.
     */
    val treeUri: Uri?
        get() {
            val resolver = context.contentResolver
            return if (StatusesPermissions.hasPersistedStatusesPermission(resolver)) StatusesPermissions.treeUri
            else null
        }

    fun listStatuses(): List<FolderStatus> {
        log { "launched .." }
        val data = mutableListOf<FolderStatus>()
        log { "is tree uri null? ${treeUri == null}" }
        log { "child documents uri: $childDocumentsUri" }
        // If the tree URI is null or building the children URI throws, the query is skipped
        // entirely and the empty list is returned.
        childDocumentsUri?.let { childUri ->

            context.contentResolver.query(
                childUri,
                arrayOf(
                    "document_id",
                    "_display_name",
                    "last_modified",
                    "_size",
                    "mime_type"
                ),
                null,
                null,
                null
            )?.use { cursor ->

                while (cursor.moveToNext()) {

                    // Column indexes follow the projection order: 0 id, 1 name, 2 last_modified, 3
                    // size, 4 mime_type. A null column is kept as null here, and the row is
                    // dropped by the check below.
                    val documentId =
                        when (cursor.isNull(0)) {
                            true -> null
                            false -> cursor.getString(0)
                        }

                    val name =
                        when (cursor.isNull(1)) {
                            true -> null
                            false -> cursor.getString(1)
                        }

                    val lastModified =
                        when (cursor.isNull(2)) {
                            true -> null
                            false -> cursor.getLong(2)
                        }

                    val size =
                        when (cursor.isNull(3)) {
                            true -> null
                            false -> cursor.getLong(3)
                        }

                    val mimeType =
                        when (cursor.isNull(4)) {
                            true ->
                                null

                            false ->
                                cursor.getString(4)
                        }
                    log {
                        "id $documentId, " +
                                "name $name " +
                                "last mod: $lastModified, " +
                                "size $size, " +
                                "mime $mimeType"
                    }
                    // The document URI is built against the children URI, which carries the tree
                    // authority. Any exception, such as one from a null id, gives null, and the
                    // row is then dropped.
                    val imageUri =
                        try {
                            DocumentsContract
                                .buildDocumentUriUsingTree(childUri, documentId)
                        } catch (e: Exception) {
                            null
                        }
                    log { "is uri null? ${imageUri == null}" }
                    if (
                        documentId != null &&
                        name != null &&
                        lastModified != null &&
                        size != null &&
                        mimeType != null
                    ) {
                        if (name != ".nomedia")
                            if (imageUri != null) {
                                // Only an exact "video/mp4" match becomes Videos. For example,
                                // "video/3gpp" and "image/jpeg" both map to Images.
                                val type =
                                    when (mimeType) {
                                        "video/mp4" -> MediaType.Videos
                                        else -> MediaType.Images
                                    }
                                val mediaDuration =
                                    when (type) {
                                        MediaType.Images -> 0L
                                        MediaType.Videos -> FileUtils.getMediaDuration(
                                            uri = imageUri,
                                            context = context
                                        )
                                    }
                                // The same string is stored twice, raw as decodedContentUri and
                                // normalised through uriEncoded.
                                val uri = imageUri.toString()
                                data += FolderStatus(
                                    documentId = documentId,
                                    _name = name,
                                    _lastModified = lastModified,
                                    _size = size,
                                    _mediaType = type,
                                    encodedContentUri = uri.uriEncoded(),
                                    decodedContentUri = uri,
                                    duration = mediaDuration
                                )
                            }
                    }
                }
            }
        }
        log { "Data size: ${data.size}" }
        return data
    }

    private val childDocumentsUri: Uri?
        get() =
            treeUri.childDocumentsUri()

    /**
     * Extension on a nullable Uri. getTreeDocumentId throws for null or for a URI that is not a
     * tree URI, and that case becomes null here.
     */
    private fun Uri?.childDocumentsUri(): Uri? =
        try {
            DocumentsContract
                .buildChildDocumentsUriUsingTree(
                    this,
                    DocumentsContract.getTreeDocumentId(this)
                )
        } catch (e: Exception) {
            null
        }

    private fun String.uriEncoded(): String =
        Uri
            .encode(Uri.decode(this))

    // Diagnostic logging is turned off; the message is never built.
    private fun log(block: () -> String) {
    }
}

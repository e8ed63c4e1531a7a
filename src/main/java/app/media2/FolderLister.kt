/*
 * Lists the subfolders of the one storage tree the app holds persisted access to, as
 * VoiceNoteFolder entries sorted newest first. listFolders gets the children URI from
 * buildChildrenUri, which in turn depends on getTreeUri. With no persisted access that chain
 * yields null and the result is an empty list.
 */
package app.media2

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.media.VoiceNoteFolder
import app.voicenotes.storage.VoiceNotesPermissionHelper

class FolderLister(
    private val context: Context
) {

    /**
     * Each folder is built from one child row of the tree root. The children URI itself is passed
     * along with the folder's document ID, and MediaRepository.listVoiceNotes combines the two to
     * address that folder's own contents.
     */
    fun listFolders(): List<VoiceNoteFolder> {
        val folders = mutableListOf<VoiceNoteFolder>()
        val childrenUri = buildChildrenUri()

        if (childrenUri != null) {
            val cursor = context.contentResolver.query(
                childrenUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED
                ),
                null, null, null
            )

            if (cursor != null) {
                cursor.use {
                    while (it.moveToNext()) {
                        val folderId = it.getString(0)
                        val folderName = it.getString(1)
                        // Last-modified arrives as a string, and null becomes 0, so such folders
                        // sort after every dated one.
                        val dateModified = it.getString(2)

                        if (folderName != ".nomedia") {
                            folders.add(
                                VoiceNoteFolder(
                                    folderId,
                                    childrenUri,
                                    dateModified?.toLong() ?: 0L
                                )
                            )
                        }
                    }
                }
            }
        }

        debugLog { FolderLister.describeFolders(folders) }
        // Newest folders first
        return folders.sortedWith { first, second ->
            second.lastModified.compareTo(first.lastModified)
        }
    }

    /**
     * Missing access yields null, and so does any exception while deriving the root document ID,
     * so no exception reaches listFolders from here.
     */
    fun buildChildrenUri(): Uri? {
        val treeUri = getTreeUri()
        return try {
            if (treeUri != null) DocumentsContract.buildChildDocumentsUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)
            ) else null
        } catch (e: Exception) {
            null
        }
    }

    fun getTreeUri(): Uri? {
        return if (VoiceNotesPermissionHelper.hasPersistedAccess(context.contentResolver)) {
            VoiceNotesPermissionHelper.PREFERRED_URI
        } else null
    }

    // Logging hook; intentionally does nothing
    fun debugLog(@Suppress("UNUSED_PARAMETER") message: () -> String) {
    }

    companion object {
        fun describeFolders(folders: List<VoiceNoteFolder>): String {
            return "folder list size: ${folders.size}"
        }
    }
}

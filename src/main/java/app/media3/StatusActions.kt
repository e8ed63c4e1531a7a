/*
 * Dispatches a user action on a status to save, share or delete. Saving copies the source content
 * into the app-private saved-statuses directory unless a file with the same name and size is
 * already there, in which case a snackbar event is sent on the supplied scope instead. Sharing
 * sends downloaded items straight from their document file, and other items are first copied to a
 * local file through FileUtils. The save and delete callbacks run synchronously on the calling
 * thread once their work completes.
 */
package app.media3

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.storage.createFile
import app.storage.getDocumentFile
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.resources.StringResources
import app.chat3.UiText
import app.util.AppUtils
import app.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import statuses.data.SealedStatus
import statuses.data.StatusAction
import statuses.data.StatusesTab

class StatusActions(private val context: Context) {
    fun handleAction(
        action: StatusAction,
        status: SealedStatus,
        onSaveDone: () -> Unit,
        onDeleteDone: () -> Unit,
        viewModelScope: CoroutineScope
    ) {
        when (action) {

            StatusAction.Save -> saveStatus(
                status = status,
                singleStatusRefreshCallback = onSaveDone,
                scope = viewModelScope
            )

            // Items from the Downloaded tab already live in app storage and are shared as document
            // files. Anything else is shared from a temporary copy.
            StatusAction.Share ->
                if (status.statusTab == StatusesTab.Downloaded)
                    FileUtils.shareDocumentFile(
                        documentFile = getDocumentFile(
                            context = context,
                            uri = Uri.parse(status.decodedUri)
                        ),
                        context = context
                    )
                else shareStatus(status)

            StatusAction.Delete ->
                deleteStatus(
                    status = status,
                    singleStatusRemoveCallback = onDeleteDone
                )
        }
    }


    private fun saveStatus(
        status: SealedStatus,
        singleStatusRefreshCallback: () -> Unit,
        scope: CoroutineScope
    ) {
        val statusesDir =
            StatusDirectoryFinder.findStatusesDir(
                context = context
            )
        // A match needs both the same length and the same name. A missing directory counts as no
        // match.
        val matchingFileFound =
            statusesDir.hasMatchingFile(status = status)
        if (matchingFileFound) {
            // The event is sent from a coroutine on the caller's scope. This method returns at
            // once without calling the refresh callback.
            scope.launch {
                SnackBarEventChannel.sendEvent(
                    event = SnackBarEvent(
                        message = UiText.FormattedLogMessage(StringResources.statusAlreadySaved)
                    )
                )
            }
            return
        }
        // If the directory is null or the file cannot be created, nothing is copied and the
        // callback never runs.
        val documentFile = statusesDir?.createFile(
            context = context,
            fileName = status.name
        )
        log { "is file null? ${documentFile == null}" }
        if (documentFile != null) {
            val inputStream = try {
                context
                    .contentResolver
                    .openInputStream(Uri.parse(status.decodedUri))
            } catch (e: Exception) {
                log { "exception opening source" }
                // The file created just above is removed only if nothing has been written to it
                // yet. The method then returns without calling the callback.
                if (documentFile.length() == 0L) documentFile.delete()
                return
            }
            log { "before save file len: ${documentFile.length()}" }
            inputStream.use {
                FileOutputStream(documentFile).use { outStream ->
                    val buffer =
                        ByteArray(4096)
                    // Copies the data in 4096-byte chunks until read reports -1 at end of stream,
                    // writing only the bytes actually read in each pass.
                    var read =
                        inputStream?.read(buffer) ?: -1
                    while (read != -1) {
                        outStream.write(
                            buffer, 0, read
                        )
                        read = inputStream?.read(buffer) ?: -1
                    }
                    // Both streams are closed by the use blocks before the refresh callback below
                    // runs.
                    outStream.flush()
                }
            }
            log { "after save file len: ${documentFile.length()}" }
            singleStatusRefreshCallback()
        }
    }

    private fun shareStatus(status: SealedStatus) {
        val fileUri = Uri.parse(status.decodedUri)
        var fileType: String? = ""
        // An extension is looked up from the resolver's MIME type only for content: URIs. For
        // other schemes it stays empty.
        if (fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
            log { "get type .. " }
            val mime = MimeTypeMap.getSingleton()
            val mimeType =
                context.contentResolver.getType(fileUri)
            fileType = mime.getExtensionFromMimeType(mimeType)
        }
        log { "Uri file type: $fileType" }
        // The copy is always named "status", whatever the source name is.
        val fileToShare =
            FileUtils.copyUriToFile(
                uri = fileUri,
                context = context,
                fileName = "status"
            )
        log { "copied file ${fileToShare.length()}, name: ${fileToShare.name}" }
        AppUtils.shareFile(
            context = context,
            file = fileToShare
        )
    }

    private fun deleteStatus(
        status: SealedStatus,
        singleStatusRemoveCallback: () -> Unit
    ) {
        val docFile =
            getDocumentFile(
                context = context,
                uri = Uri.parse(status.decodedUri)
            )
        log { "is doc file null? ${docFile == null}" }
        // The callback runs whenever no exception is thrown, including when docFile is null or
        // delete returns false. An exception skips the callback.
        try {
            docFile
                ?.delete()
            log { "deleted .." }
            singleStatusRemoveCallback()
        } catch (e: Exception) {
            log { "exception deleting" }
        }
    }

    // Diagnostic logging is turned off; the message is never built.
    private fun log(block: () -> String) {
    }

    /**
     * Returns false when the receiver is null or listFiles returns null. For example, an existing
     * "a.jpg" of 1000 bytes does not match a status "a.jpg" of 1200 bytes.
     */
    private fun File?.hasMatchingFile(
        status: SealedStatus
    ) = this?.listFiles()
        ?.any {
            val found =
                it.length() == status.size &&
                    it.name == status.name
            if (found) {
                log { "found it again .." }
            }
            found
        } ?: false
}

package app.util

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/**
 * Media lengths, copies into the cache folder and sharing of picked documents.
 */
object FileUtils {

    /** The length of a video or audio in milliseconds; 0 when it cannot be read. */
    fun getMediaDuration(uri: Uri, context: Context): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    fun getFileDurationMs(file: File, context: Context): Long = getMediaDuration(Uri.fromFile(file), context)

    /** Copies the content behind [uri] to [fileName] in the cache folder, replacing an older copy. */
    fun copyUriToFile(uri: Uri, context: Context, fileName: String): File {
        val file = File(context.cacheDir, fileName)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        return file
    }

    /** Offers a document through the share sheet; a null document does nothing. */
    fun shareDocumentFile(documentFile: DocumentFile?, context: Context) {
        documentFile ?: return
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = documentFile.type ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, documentFile.uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(sendIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

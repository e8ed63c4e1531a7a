package app.storage

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/** Creates (or reuses) the file [fileName] in this directory; null when it cannot be made. */
@Suppress("UNUSED_PARAMETER")
fun File.createFile(context: Context, fileName: String): File? = try {
    File(this, fileName).takeIf { it.createNewFile() || it.isFile }
} catch (e: Exception) {
    null
}

/** Creates (or reuses) the sub-directory [name]; null when it cannot be made. */
@Suppress("UNUSED_PARAMETER")
fun File.createDirectory(context: Context, name: String): File? =
    File(this, name).takeIf { it.mkdirs() || it.isDirectory }

/** The document behind a file:// or a content:// (document) uri. */
fun getDocumentFile(context: Context, uri: Uri): DocumentFile? = try {
    if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path?.let { DocumentFile.fromFile(File(it)) }
    else DocumentFile.fromSingleUri(context, uri)
} catch (e: Exception) {
    null
}

/*
 * Wraps the DocumentFile factories so that any exception raised while building a single-document
 * or tree DocumentFile for a Uri returns null.
 */
package app.storage

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

fun Context.fromSingleUriOrNull(fileUri: Uri): DocumentFile? = try {
    DocumentFile.fromSingleUri(this, fileUri)
} catch (e: Exception) {
    null
}

fun Context.fromTreeUriOrNull(fileUri: Uri): DocumentFile? = try {
    DocumentFile.fromTreeUri(this, fileUri)
} catch (e: Exception) {
    null
}

/*
 * Test content provider that answers every query with one row per file in a folder the test sets.
 * Each row carries a document id built under a fixed parent, the name, last-modified time, size
 * and a MIME type chosen by extension. All write calls are no-ops.
 */
package app.settings2

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import java.io.File

/**
 * The external-storage documents provider as the host would serve the messenger's .Statuses
 * folder: child documents of the tree are the real files of [folder].
 */
class FakeStatusesFolderProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            // The five values are placed positionally, so the caller's projection must list id,
            // name, modified time, size and type in that order. If listFiles() returns null the
            // cursor is empty.
            folder.listFiles()?.forEach { file ->
                addRow(arrayOf<Any?>(PARENT + "/" + file.name, file.name, file.lastModified(), file.length(),
                    if (file.name.endsWith(".mp4")) "video/mp4" else "image/jpeg"))
            }
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        /**
         * Registering under this authority makes document URIs built for the external storage
         * documents provider resolve here.
         */
        const val AUTHORITY = "com.android.externalstorage.documents"
        const val PARENT = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
        /**
         * Must be assigned before the first query, or the lateinit access throws.
         */
        lateinit var folder: File
    }
}

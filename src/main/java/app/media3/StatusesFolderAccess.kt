/*
 * Builds the document and tree URIs for the statuses folder on the external storage documents
 * provider, and checks access to it. The permission check asks whether the tree URI is among the
 * persisted URI grants. The validity check asks whether the same folder exists at its primary
 * storage file path, and only then hands out the document URI.
 */
package app.media3

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

import java.io.File

class StatusesFolderAccess(
    private val context: Context,
) {

    /**
     * Lazy, so the URI is built on first access and cached for the life of the instance.
     */
    val documentUri: Uri by lazy {
        buildStatusesDocumentUri()
    }

    val treeUri by lazy { buildStatusesTreeUri() }

    private fun buildStatusesTreeUri(): Uri? {

        val statusesPath = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"

        val authority = "com.android.externalstorage.documents"

        // A tree URI is the form a folder grant is persisted under, which is why
        // hasPersistedStatusesPermission compares against it.
        val parentUri = DocumentsContract.buildTreeDocumentUri(authority, statusesPath)

        return parentUri

    }

    private fun buildStatusesDocumentUri(): Uri {

        val treeId = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"

        val authority = "com.android.externalstorage.documents"

        return DocumentsContract.buildDocumentUri(authority, treeId)

    }

    fun hasPersistedStatusesPermission(): Boolean {

        val persistedPermissionsUris = context.contentResolver.persistedUriPermissions.map { it.uri }

        // debugLog has an empty body, so these message lambdas are never invoked.
        debugLog { describeUris(persistedPermissionsUris) }

        persistedPermissionsUris.forEachIndexed { index, uri ->
            debugLog { describeUri(index, uri) }
        }

        // Uri equality compares the full URI, so only a grant on exactly this tree matches, not
        // one on a parent folder.
        return persistedPermissionsUris.contains(treeUri)
    }

    // The document uri, or null when the statuses folder does not exist.
    fun getValidDocumentUri(): Uri? {
        debugLog { describeValidity(this) }
        return if (isStatusesPathValid()) documentUri else null
    }

    // No-op: debug logging is disabled.
    fun debugLog(message: () -> String) {
    }

    fun isStatusesPathValid(): Boolean {
        // Checks the primary storage path that the "primary:" document id maps to.
        return File("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses").exists()
    }

    /**
     * These helpers only format debug log text.
     */
    internal companion object {

        fun describeUri(index: Int, uri: Uri): String {
            return "at $index --> $uri"
        }

        fun describeUris(uris: List<Uri>): String {
            return "uris: ${uris.size}"
        }

        fun describeValidity(statusesFolderAccess: StatusesFolderAccess): String {
            return "is path valid? ${statusesFolderAccess.isStatusesPathValid()}"
        }
    }
}

/*
 * Holds the same statuses tree and document URIs as a process-wide singleton and checks persisted
 * grants through a ContentResolver passed in by the caller. It also builds the intent used to ask
 * for folder access. Both URIs are built lazily on first use.
 */
package app.media3

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import app.voicenotes.storage.VoiceNotesPermissionHelper

internal object StatusesPermissions {

    /**
     * Built on first access and then cached for the life of the process.
     */
    private val documentUri: Uri by lazy {
        buildStatusesDocumentUri()
    }

    val treeUri by lazy { buildStatusesTreeUri() }

    /**
     * Uses the same document id and authority as StatusesFolderAccess, so both produce equal tree
     * URIs.
     */
    private fun buildStatusesTreeUri(): Uri {

        val statusesPath = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"

        val authority = "com.android.externalstorage.documents"

        val parentUri = DocumentsContract.buildTreeDocumentUri(authority, statusesPath)

        return parentUri

    }

    private fun buildStatusesDocumentUri(): Uri {

        val treeId = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses"

        val authority = "com.android.externalstorage.documents"

        return DocumentsContract.buildDocumentUri(authority, treeId)

    }

    fun describeUri(index: Int, uri: Uri): String {
        return "at $index --> $uri"
    }

    fun describeUris(uris: List<Uri>): String {
        return "uris: ${uris.size}"
    }

    /**
     * Takes the ContentResolver as a parameter, so callers need no instance or Context here.
     */
    fun hasPersistedStatusesPermission(contentResolver: ContentResolver): Boolean {

        val persistedPermissionsUris = contentResolver.persistedUriPermissions.map { it.uri }

        log { describeUris(persistedPermissionsUris) }

        persistedPermissionsUris.forEachIndexed { index, uri ->
            log { describeUri(index, uri) }
        }

        // Matches only a grant on exactly this tree URI.
        return persistedPermissionsUris.contains(treeUri)
    }

    /**
     * Passes the uri on as given, null included, and the intent is built by
     * VoiceNotesPermissionHelper.createTreeIntent.
     */
    fun createOpenIntent(uri: Uri?): Intent {
        return VoiceNotesPermissionHelper.createTreeIntent(uri)
    }

    // No-op: debug logging is disabled.
    fun log(message: () -> String) {
    }
}

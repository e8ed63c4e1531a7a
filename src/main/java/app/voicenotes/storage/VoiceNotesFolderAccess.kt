/*
 * Builds Storage Access Framework URIs for two voice-notes folders on primary external storage, a
 * legacy path and one under Android/media, and picks one of them by whether each folder exists.
 * preferredUri feeds hasPersistedAccess, which checks it against the app's persisted grants, and
 * requestAccess hands a URI and callback to AppUtils.persistUriPermission.
 */
package app.voicenotes.storage

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.util.AppUtils

class VoiceNotesFolderAccess(private val context: Context) {

    /**
     * Tree URIs like this one are what preferredUri returns and what persisted grants are compared
     * against.
     */
    val androidTreeUri: Uri by lazy {
        DocumentsContract.buildTreeDocumentUri(
            "com.android.externalstorage.documents",
            "primary:Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    private val androidDocumentUri: Uri by lazy {
        DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    val legacyTreeUri: Uri by lazy {
        DocumentsContract.buildTreeDocumentUri(
            "com.android.externalstorage.documents",
            "primary:WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    private val legacyDocumentUri: Uri by lazy {
        DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    /** The legacy folder takes precedence over the new one. */
    val preferredUri: Uri?
        get() {
        // Re-checked on every read, so a folder created later is picked up. Legacy is
        // checked first, so it wins when both exist.
        return when {
            VoiceNoteFolders.hasLegacyVoiceNotesFolder() -> legacyTreeUri
            VoiceNoteFolders.hasNewVoiceNotesFolder() -> androidTreeUri
            else -> null
        }
    }

    fun requestAccess(uri: Uri?, onResult: () -> Unit) {
        AppUtils.persistUriPermission(
            context = context,
            folderUri = uri,
            onResult = onResult
        )
    }

    /**
     * Only an exact Uri match counts, so a grant on a parent folder gives false; when neither
     * folder exists, preferredUri is null, nothing matches and the result is false.
     */
    fun hasPersistedAccess(): Boolean =
        context.contentResolver
            ?.persistedUriPermissions
            ?.map { it.uri }
            ?.any { it == preferredUri }
            ?: false
}

package app.voicenotes.storage

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract

/**
 * Helper class for managing persisted URI permissions to voice notes directories.
 * Supports both new and legacy WhatsApp voice notes folder paths.
 */
object VoiceNotesPermissionHelper {

    private fun permissionMessage() = "folder permission called"

    // Messages are discarded.
    fun log(msg: () -> String) {
    }

    // -------------------------------------------------------------------------
    // Tree URIs
    // -------------------------------------------------------------------------

    /** Tree URI for the new Android voice notes folder */
    val ANDROID_TREE_URI: Uri by lazy {
        DocumentsContract.buildTreeDocumentUri(
            "com.android.externalstorage.documents",
            "primary:Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    /** Tree URI for the legacy voice notes folder */
    val LEGACY_TREE_URI: Uri by lazy {
        DocumentsContract.buildTreeDocumentUri(
            "com.android.externalstorage.documents",
            "primary:WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    // -------------------------------------------------------------------------
    // Document URIs
    // -------------------------------------------------------------------------

    /** Document URI for the new Android voice notes folder */
    val ANDROID_DOCUMENT_URI: Uri by lazy {
        DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    /** Document URI for the legacy voice notes folder */
    val LEGACY_DOCUMENT_URI: Uri by lazy {
        DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:WhatsApp/Media/WhatsApp Voice Notes"
        )
    }

    // -------------------------------------------------------------------------
    // Preferred URIs (based on folder existence)
    // -------------------------------------------------------------------------

    /**
     * Returns the preferred tree URI based on folder existence.
     * Prioritizes legacy folder over new folder.
     */
    val PREFERRED_URI: Uri?
        get() {
        // Re-checked on every read, like PREFERRED_DOCUMENT_URI below, so folders that appear or
        // vanish after first use are reflected.
        return when {
            VoiceNoteFolders.hasLegacyVoiceNotesFolder() -> LEGACY_TREE_URI
            VoiceNoteFolders.hasNewVoiceNotesFolder() -> ANDROID_TREE_URI
            else -> null
        }
    }

    /**
     * Returns the preferred document URI based on folder existence.
     */
    val PREFERRED_DOCUMENT_URI: Uri?
        get() = when {
            VoiceNoteFolders.hasLegacyVoiceNotesFolder() -> LEGACY_DOCUMENT_URI
            VoiceNoteFolders.hasNewVoiceNotesFolder() -> ANDROID_DOCUMENT_URI
            else -> null
        }

    /**
     * Builds an Intent for picking a folder via SAF tree picker.
     * @param initialUri Optional URI to start the picker at
     */
    fun createTreeIntent(initialUri: Uri?): Intent {
        log { permissionMessage() }
        return Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            // The persistable flag lets the picked tree be kept across restarts. The prefix flag
            // extends the grant to everything beneath the picked folder.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            // EXTRA_INITIAL_URI exists only from API 26. Older devices, or a null initialUri, open
            // the picker at its default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && initialUri != null) {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Permission state helpers
    // -------------------------------------------------------------------------

    /**
     * Checks if we have persisted access to the preferred voice notes folder.
     * @param resolver ContentResolver to check
     */
    fun hasPersistedAccess(resolver: ContentResolver?): Boolean {
        if (resolver == null) return false
        // Exact match only: a grant on the new folder does not count while the legacy folder
        // exists. Returns false when neither folder exists.
        return resolver.persistedUriPermissions.map { it.uri }.contains(PREFERRED_URI)
    }
}

package app.media.state

import android.net.Uri
import app.util.DateFormats

/**
 * Contiene la información de una nota de voz
 */
data class VoiceNoteData(
    val name: String?,
    val size: Long?,
    val dateModified: Long?,
    val uri: Uri?
) : ListEntry {

    /** Formatea el timestamp a date formateado */
    fun formatTimestamp(use24Hour: Boolean): String {
        // A null dateModified yields an empty string, never null, in either clock format.
        return if (use24Hour) {
            dateModified?.let { DateFormats.formatDateTimeSeconds(it) }.orEmpty()
        } else {
            dateModified?.let { DateFormats.formatDateTimeSeconds12(it) }.orEmpty()
        }
    }
}

package app.media

import android.net.Uri
import app.chat3.UiText

/**
 * Content comes from contentUri's string form. Equality still compares every field, so models
 * sharing a Uri but differing in date or size are distinct.
 */
data class MediaModel(
    val type: MediaType,                              // Media type
    val id: Long? = null,                             // Optional id
    val name: String,                                 // File name
    val contentUri: Uri,                              // Full content uri
    val dateModified: Long,                           // Last modified date
    val size: Long? = null,                           // Optional size
    val mimeType: String,                             // MIME type
    val path: String = "",                            // File path
    val videoDuration: Long = 0L,                     // Video duration
    val formattedDate: String                         // Formatted date string for display
) : MediaItem(UiText.ContactUsEntry(contentUri.toString()))

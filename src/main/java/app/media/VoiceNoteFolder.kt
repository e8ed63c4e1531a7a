/*
 * Records a voice note folder's string id, its tree Uri and its lastModified value.
 */
package app.media

import android.net.Uri

data class VoiceNoteFolder(
    val id: String,
    val treeUri: Uri,
    val lastModified: Long
)

/*
 * Serializable base for statuses that holds file metadata, both URI forms, the owning tab and the
 * video duration.
 */
package statuses.data

import kotlinx.serialization.Serializable

@Serializable
sealed class SealedStatus(
    val size: Long,
    val name: String,
    val lastModified: Long,
    val mediaType: MediaType,
    val decodedUri: String,
    val encodedUri: String,
    val statusTab: StatusesTab,
    val videoDuration: Long,
    val isPreviewAndSaved: Boolean,
) : SealedStatusData {
    /**
     * Built again on each read from the current name and size.
     */
    val nameAndSize: Pair<String, Long>
        get() = name to size
}

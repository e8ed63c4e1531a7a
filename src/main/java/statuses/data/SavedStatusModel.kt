/*
 * Describes a downloaded status file and passes each field to SealedStatus. Its tab is always
 * Downloaded, and only the preview-and-saved flag has a default, false.
 */
package statuses.data

data class SavedStatusModel(
    val _name: String,
    val _lastModified: Long,
    val _size: Long,
    val _mediaType: MediaType,
    val decodedContentUri: String,
    val encodedContentUri: String,
    val _videoDuration: Long,
    val _isPreviewAndSaved: Boolean = false,
) : SealedStatus(
    size = _size,
    name = _name,
    lastModified = _lastModified,
    mediaType = _mediaType,
    decodedUri = decodedContentUri,
    encodedUri = encodedContentUri,
    statusTab = StatusesTab.Downloaded,
    videoDuration = _videoDuration,
    isPreviewAndSaved = _isPreviewAndSaved,
)

package statuses.data

/**
 * A status found in the messenger's statuses folder (Preview tab), read through the granted
 * document tree. isSelected marks one that is already saved to the app folder.
 */
data class FolderStatus(
    val documentId: String,
    val _name: String,
    val _lastModified: Long,
    val _size: Long,
    val _mediaType: MediaType,
    val encodedContentUri: String,
    val decodedContentUri: String,
    val duration: Long,
    val isSelected: Boolean = false,
) : SealedStatus(
    size = _size,
    name = _name,
    lastModified = _lastModified,
    mediaType = _mediaType,
    decodedUri = decodedContentUri,
    encodedUri = encodedContentUri,
    statusTab = StatusesTab.Preview,
    videoDuration = duration,
    isPreviewAndSaved = isSelected,
) {
    val timeStamp: Long get() = lastModified
}

package statuses.data

/**
 * The day header placed before the statuses of one day; [date] is its label and also its list key.
 */
data class SealedStatusFallback(val date: String) : SealedStatus(
    size = 0L,
    name = date,
    lastModified = 0L,
    mediaType = MediaType.Images,
    decodedUri = "",
    encodedUri = "",
    statusTab = StatusesTab.Preview,
    videoDuration = 0L,
    isPreviewAndSaved = false,
) {
    val id: String get() = date
}

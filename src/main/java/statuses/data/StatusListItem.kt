package statuses.data

sealed class StatusListItem(val key: String) {

    /**
     * The key comes from System.nanoTime, so each ad row gets a fresh key whenever one is created,
     * even for the same ad.
     */
    data class AdItem(val ad: Any) : StatusListItem(key = System.nanoTime().toString())

    /**
     * Data rows use the encoded URI as the key, or the id for fallback entries.
     */
    data class DataItem(val sealedStatusData: SealedStatusData) : StatusListItem(
        key = when (sealedStatusData) {
            is SavedStatusModel -> sealedStatusData.encodedUri
            is FolderStatus -> sealedStatusData.encodedUri
            is SealedStatusFallback -> sealedStatusData.id
        }
    )
}

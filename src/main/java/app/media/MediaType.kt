package app.media

import kotlinx.serialization.Serializable

/**
 * Kind of WhatsApp media the picker lists; also a route argument (AppDestination.BackupRoute).
 */
@Serializable
enum class MediaType {
    IMAGE,
    VIDEO,
    VOICE_NOTE
}

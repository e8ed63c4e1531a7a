package app.media.state

/** State of the voice-notes list. */
sealed class MediaState {
    /** Access is held and the rows are being read. */
    data object Ready : MediaState()

    /** A folder's rows were added; nothing is being read. */
    data object Loaded : MediaState()

    /** Every folder has been read and no further rows come. */
    data object Empty : MediaState()

    /** No access to the voice-notes folder. */
    data object NoAccess : MediaState()
}

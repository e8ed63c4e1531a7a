package app.voicenotes.api

/** Whether the voice notes can be read: persisted access to their folder is held. */
interface VoiceNotesProvider {
    fun hasFolderPermission(): Boolean
}

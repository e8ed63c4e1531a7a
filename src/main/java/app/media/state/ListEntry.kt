package app.media.state

/** A row of a voice-note list: a day header ([DateHeader]) or a note ([VoiceNoteData]). */
interface ListEntry

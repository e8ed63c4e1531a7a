/*
 * Supplies voice notes as a VoiceNotesProvider. The folder permission check relies entirely on the
 * persisted access held by VoiceNotesFolderAccess.
 */
package app.voicenotes

import app.media2.FolderLister
import app.voicenotes.api.VoiceNotesProvider
import app.voicenotes.storage.VoiceNotesFolderAccess

class VoiceNotesSource(
  private val voiceNotesFolderPerm: VoiceNotesFolderAccess,
  private val voiceNotesRetriever: FolderLister,
) : VoiceNotesProvider {
  val notes: List<Any> = mutableListOf()

  override fun hasFolderPermission(): Boolean {
    return voiceNotesFolderPerm.hasPersistedAccess()
  }
}

/*
 * Exposes storage permission state through AdCallbackHost by passing each granted value from the
 * permission manager's collector to the caller's callback.
 */
package app.media.flows

import ads.coroutine.AdCallbackHost
import app.permission.PermissionManager
import app.voicenotes.storage.VoiceNotesFolderAccess

class VoiceNotesPermissionChecker(
    private val storagePermissionUtils: PermissionManager,
    private val voiceNotesFolderPerm: VoiceNotesFolderAccess
) : AdCallbackHost {
    override suspend fun requestStoragePermission(function: (granted: Boolean) -> Unit) {
        storagePermissionUtils.collectPermissionState { isPermissionGranted -> function(isPermissionGranted) }
    }
}

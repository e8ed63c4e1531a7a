/*
 * Outcomes of a folder check: the folder's Uri, its absence, an access flag, or loaded status
 * data.
 */
package folderstate

import android.net.Uri
import statuses.data.SealedStatusData

sealed class FolderCheckResult {
    data class FolderExists(val uri: Uri) : FolderCheckResult()
    data object FolderNotExists : FolderCheckResult()
    data class WeHaveAccess(val isAccess:Boolean): FolderCheckResult()
    class Loaded(val data: List< SealedStatusData>):FolderCheckResult()
}

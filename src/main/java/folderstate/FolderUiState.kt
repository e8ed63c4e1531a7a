/*
 * Mirrors each folder check outcome as a UI state, and toUiState converts them case by case,
 * wrapping loaded status data as DataItem list entries in the same order.
 */
package folderstate

import android.net.Uri
import statuses.data.StatusListItem

sealed interface FolderUiState {

    data object FolderNotExists : FolderUiState

    data class Data(val data: List<StatusListItem>): FolderUiState

    data class WeHaveAccess(val isAccess:Boolean): FolderUiState

    data class FolderExists(val uri: Uri): FolderUiState

    companion object {

        // Maps a folder check result to the matching UI state
        fun toUiState(status: FolderCheckResult?): FolderUiState? =
            when (status) {
                is FolderCheckResult.Loaded ->
                    Data(
                        data = status.data.map { StatusListItem.DataItem(it) }
                    )
                is FolderCheckResult.FolderExists -> FolderExists(status.uri)
                // FolderNotExists is an object, so it is matched by equality rather than with is.
                FolderCheckResult.FolderNotExists -> FolderNotExists
                is FolderCheckResult.WeHaveAccess -> WeHaveAccess(status.isAccess)
                // A null result gives null rather than a default state, so callers must handle its
                // absence.
                null -> null
            }
    }
}

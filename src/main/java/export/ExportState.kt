/*
 * Export outcome passed to callbacks: the written file, a failure, or work in progress.
 */
package export

import java.io.File

sealed interface ExportState {
    data class Success(val file: File) : ExportState
    data class Error(val exception: Exception?) : ExportState
    data object Working : ExportState
}

package export

import java.io.File

sealed interface ExportState {
    data class OnSuccess(val file: File) : ExportState
    /**
     * The exception is nullable, so error handlers must cope with a missing cause.
     */
    data class IsError(val exception: Exception?) : ExportState
    data object IsWorking : ExportState
}

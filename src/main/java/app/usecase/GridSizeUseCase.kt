package app.usecase

import ads.coroutine.AdSuspendApi
import app.chat3.CurrentScreenParameters
import app.media.GridSizeChangeState

/**
 * Each call forwards its argument unchanged to the repository and suspends until that call
 * returns.
 */
class GridSizeUseCase(private val iSingleItemGridSizeRepo: AdSuspendApi) {
    /**
     * The callback can receive null, so handlers must accept it.
     */
    suspend fun observeGridSize(onGridSizeChange: (CurrentScreenParameters?) -> Unit) {
        iSingleItemGridSizeRepo.runWithCallback(onGridSizeChange)
    }

    suspend fun setGridSizeOption(gridSizeChangeState: GridSizeChangeState) {
        iSingleItemGridSizeRepo.handleSignal(gridSizeChangeState)
    }

    suspend fun setGridSize(screenParameters: CurrentScreenParameters) {
        iSingleItemGridSizeRepo.handleEvent(screenParameters)
    }
}

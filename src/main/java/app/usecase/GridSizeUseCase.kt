/*
 * Forwards grid-size work to the injected AdSuspendApi: observing sizes through a callback,
 * persisting a size-change state, and storing screen parameters, each as a plain suspend
 * delegation.
 */
package app.usecase

import ads.coroutine.AdSuspendApi
import app.chat3.CurrentScreenParameters
import app.media.GridSizeChangeState
import app.media.SingleItemGridSize

class GridSizeUseCase(private val iSingleItemGridSizeRepo: AdSuspendApi) {
    /**
     * The callback goes unchanged to collectGridItems, which decides when it runs and when this
     * call returns.
     */
    suspend fun observeGridSize(onGridSizeChange: (SingleItemGridSize) -> Unit) {
        iSingleItemGridSizeRepo.collectGridItems(onGridSizeChange)
    }

    suspend fun setGridSizeOption(gridSizeChangeState: GridSizeChangeState) {
        iSingleItemGridSizeRepo.persistMediaItem(gridSizeChangeState)
    }

    suspend fun setGridSize(screenParameters: CurrentScreenParameters) {
        iSingleItemGridSizeRepo.storeSettings(screenParameters)
    }
}

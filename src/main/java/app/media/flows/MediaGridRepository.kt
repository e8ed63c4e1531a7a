/*
 * Computes grid item sizes from two stored inputs and writes those inputs back. collectGridItems
 * combines the screen-parameter flow with the grid-size number flow, runs GridLayoutCalculator on
 * each pair, and passes every result to the caller's callback. The two save methods write through
 * the same two datastores that supply those flows.
 */
package app.media.flows

import ads.coroutine.AdSuspendApi
import app.chat3.CurrentScreenParameters
import app.gridlayout.GridLayoutCalculator
import app.media.GridSizeChangeState
import app.media.SingleItemGridSize
import app.fentalor2.MediaDataStore
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class MediaGridRepository(
    private val generalDataStore: GeneralDataStore,
    private val mediaDatastore: MediaDataStore,
    private val gridItemSizeCalculations: GridLayoutCalculator
) : AdSuspendApi {
    override suspend fun collectGridItems(function: (SingleItemGridSize) -> Unit) {
        // combine emits nothing until both flows have produced a value, then recomputes whenever
        // either one emits, pairing it with the latest value of the other.
        combine(
            generalDataStore.currentScreenParametersFlow(),
            mediaDatastore.gridSizeMediaItemNumFlow()
        ) { screenParameters, gridSizeMediaItemNum ->
            gridItemSizeCalculations.calculateLayout(gridSizeMediaItemNum, screenParameters)
        }.collectLatest { function(it) }
    }

    /**
     * The screen parameters are saved through generalDataStore, the source of the first flow
     * combined above.
     */
    override suspend fun storeSettings(n: CurrentScreenParameters) {
        generalDataStore.saveCurrentScreenParameters(n)
    }

    override suspend fun persistMediaItem(gridSizeChangeState: GridSizeChangeState) {
        mediaDatastore.saveGridSizeChange(gridSizeChangeState)
    }
}

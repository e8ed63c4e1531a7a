package ads.coroutine

import app.chat3.CurrentScreenParameters
import app.media.GridSizeChangeState
import app.media.SingleItemGridSize

/**
 * Grid size of the media screen (FeatureModule binds it as GridSizeRepository).
 */
interface AdSuspendApi {
    suspend fun collectGridItems(function: (SingleItemGridSize) -> Unit)

    suspend fun storeSettings(n: CurrentScreenParameters)

    suspend fun persistMediaItem(gridSizeChangeState: GridSizeChangeState)
}

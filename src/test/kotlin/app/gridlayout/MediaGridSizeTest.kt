/*
 * Reads the media column count from MediaDataStore and passes it, with a 400 by 800 portrait
 * screen, to GridLayoutCalculator, checking the cell size after each saved change. Each step
 * rereads the stored count, so the expected sizes follow from the saved Collapse and Expand calls
 * in order.
 */
package app.gridlayout

import testing.drainMainLooper
import org.junit.After

import android.content.res.Configuration
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.chat3.CurrentScreenParameters
import app.fentalor2.MediaDataStore
import app.media.GridSizeChangeState
import app.media.SingleItemGridSize
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaGridSizeTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val store = MediaDataStore(ApplicationProvider.getApplicationContext())
    private val calculator = GridLayoutCalculator()

    @Test
    fun collapsingTheMediaGridAddsAColumnOfSmallerSquareCells() = runBlocking {
        val portrait = CurrentScreenParameters(Configuration.ORIENTATION_PORTRAIT, 400, 800)
        // The default is three columns: 400 / 3 ≈ 133.3 dp per square cell.
        assertEquals(SingleItemGridSize(3, (400f / 3).dp, (400f / 3).dp),
            calculator.calculateLayout(store.gridSizeMediaItemNumFlow().first(), portrait))

        store.saveGridSizeChange(GridSizeChangeState.Collapse)
        // Collapse adds a column: 400 / 4 = 100 dp.
        assertEquals(SingleItemGridSize(4, 100.dp, 100.dp),
            calculator.calculateLayout(store.gridSizeMediaItemNumFlow().first(), portrait))

        // Each Expand removes one column, 4 → 3 → 2 → 1.
        repeat(3) { store.saveGridSizeChange(GridSizeChangeState.Expand) }
        assertEquals(SingleItemGridSize(1, 604.dp, 604.dp),
            calculator.calculateLayout(store.gridSizeMediaItemNumFlow().first(), portrait))
    }
}

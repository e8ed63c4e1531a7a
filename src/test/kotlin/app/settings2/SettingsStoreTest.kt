/*
 * Robolectric test of SettingsStore's media-type filter and grid size. Toggling must never leave
 * the filter empty. Expand and collapse step the column count down and up, and stop at the
 * single-column end.
 */
package app.settings2

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import app.media.FolderItem
import app.media.GridSizeChangeState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import statuses.data.MediaType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsStoreTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val store = SettingsStore(ApplicationProvider.getApplicationContext())

    @Test
    fun statusFilterKeepsOneTypeAndGridStepsWithinItsBounds() = runBlocking {
        // With both types on, toggling Videos off leaves only Images.
        store.toggleMediaFilter(MediaType.Videos)
        assertEquals(listOf(MediaType.Images), store.mediaFilterFlow.first())
        // Toggling off the last remaining type is ignored, so the filter keeps Images.
        store.toggleMediaFilter(MediaType.Images)
        assertEquals(listOf(MediaType.Images), store.mediaFilterFlow.first())

        // The grid is expected to start at 3 columns.
        assertEquals(3, store.gridSizeFlow.first().columnCount())
        // Three expands from 3 columns go 3 → 2 → 1, and the third stays at One, so expanding
        // stops at a single column.
        repeat(3) { store.setGridExpansion(GridSizeChangeState.Expand) }
        assertEquals(FolderItem.One, store.gridSizeFlow.first())
        // Collapsing from One goes back to 2 columns.
        store.setGridExpansion(GridSizeChangeState.Collapse)
        assertEquals(2, store.gridSizeFlow.first().columnCount())
    }
}

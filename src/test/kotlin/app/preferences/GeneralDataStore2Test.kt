/*
 * Robolectric test of GeneralDataStore2 that checks the auto-start dialog flag reads back what was
 * written, and that initialize() raises the open count on each call while leaving the first
 * recorded start time as it was.
 */
package app.preferences

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeneralDataStore2Test {
    @After
    fun drainQueuedWork() = drainMainLooper()


    /**
     * Each test method gets its own wrapper, but both read and write the same process-wide store.
     */
    private val store = GeneralDataStore2(ApplicationProvider.getApplicationContext())

    @Test
    fun autoStartDialogFlagRoundTripsThroughTheDataStore() = runBlocking {
        // The flag is expected to read true before this test writes false.
        assertTrue(store.showDialogFlow().first())
        store.setShowAutoStartDialog(false)
        assertFalse(store.showDialogFlow().first())
    }

    @Test
    fun initializeCountsEveryOpenButKeepsTheFirstStartTime() = runBlocking {
        // The store is one per process, so other tests' starts may already have counted opens.
        store.initialize()
        // The first start time recorded by any earlier initialize() call is read, not one set by
        // this call.
        val firstStart = store.lastResumedFlow().first()
        val opens = store.openCountFlow().first()
        store.initialize()
        // A second initialize() adds exactly one open, e.g. 4 becomes 5.
        assertEquals(opens + 1, store.openCountFlow().first())
        assertEquals(firstStart, store.lastResumedFlow().first())
    }
}

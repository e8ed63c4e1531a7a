package app.preferences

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

    private val store = GeneralDataStore2(ApplicationProvider.getApplicationContext())

    @Test
    fun autoStartDialogFlagRoundTripsThroughTheDataStore() = runBlocking {
        assertTrue(store.showDialogFlow().first())
        store.setShowAutoStartDialog(false)
        assertFalse(store.showDialogFlow().first())
    }

    @Test
    fun initializeCountsEveryOpenButKeepsTheFirstStartTime() = runBlocking {
        store.initialize()
        val firstStart = store.lastResumedFlow().first()
        store.initialize()
        assertEquals(2, store.openCountFlow().first())
        assertEquals(firstStart, store.lastResumedFlow().first())
    }
}

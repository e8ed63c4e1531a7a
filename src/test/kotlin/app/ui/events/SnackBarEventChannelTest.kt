/*
 * Sends a SnackBarEvent through showSnackBar on a ViewModel and reads it back from the shared
 * SnackBarEventChannel.events flow, expecting an equal event.
 */
package app.ui.events

import testing.drainMainLooper
import org.junit.After

import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.ViewModel
import app.chat3.UiText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SnackBarEventChannelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    /**
     * An empty ViewModel subclass is enough to call showSnackBar on.
     */
    private class SenderViewModel : ViewModel()

    @Test
    fun showSnackBarFromViewModelReachesTheCollector() {
        val event = SnackBarEvent(
            message = UiText.Res(42),
            duration = SnackbarDuration.Long,
            action = SnackBarAction(name = UiText.Res(7)) {},
        )
        SenderViewModel().showSnackBar(event)

        // The event is sent before anyone collects, so the channel must hold it until the first
        // collector arrives. withTimeout turns a lost event into a failure after five seconds
        // instead of a hang.
        val received = runBlocking { withTimeout(5_000) { SnackBarEventChannel.events.first() } }

        assertEquals(event, received)
    }
}

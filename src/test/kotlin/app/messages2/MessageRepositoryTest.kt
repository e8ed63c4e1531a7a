/*
 * Checks the sample page that MessageRepository returns for "m1" at page 0. The page should hold
 * 15 MessageData items mixed with DateItem labels and end with a label. Within each day group, the
 * messages must run newest first.
 */
package app.messages2

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import app.notifications.model.DateItem
import app.notifications.model.MessageData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageRepositoryTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun samplePageIsNewestFirstWithEachDayLabelAfterItsMessages() = runBlocking {
        val items = MessageRepository(ApplicationProvider.getApplicationContext()).fetchPage("m1", 0)
        // fetchPage returns message and date items in one list; only the messages are counted.
        val messages = items.filterIsInstance<MessageData>()
        assertEquals(15, messages.size)
        assertTrue(items.last() is DateItem)
        // Within each day group the messages run newest first.
        var previous: MessageData? = null
        for (item in items) {
            // A DateItem ends a group, so the comparison resets and the first message after a
            // label is not compared with the previous group.
            if (item is DateItem) previous = null
            if (item is MessageData) {
                // Equal timestamps pass: 30, 30, 20 is accepted, while 20 followed by 30 fails.
                previous?.let { assertTrue(it.timeStamp >= item.timeStamp) }
                previous = item
            }
        }
    }
}

/*
 * Checks that a Logger passes to write only messages at or above its level, using a subclass that
 * keeps each written message in a list.
 */
package logging

import testing.drainMainLooper
import org.junit.After

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    /**
     * Keeps each message that reaches write and ignores its level, so the list shows exactly what
     * the base class let through.
     */
    private class ListLogger(level: LogLevel) : Logger(level) {
        val written = mutableListOf<String>()
        override fun write(lvl: LogLevel, msg: String) {
            written += msg
        }
    }

    @Test
    fun writesOnlyMessagesAtOrAboveItsLevel() {
        val logger = ListLogger(LogLevel.WARNING)
        logger.debug("d")
        logger.info("i")
        logger.warn("w")
        logger.error("e")
        // With WARNING as the level, debug and info are dropped, and the remaining two keep their
        // call order.
        assertEquals(listOf("w", "e"), logger.written)
    }
}

/*
 * Robolectric test that resolves two format strings through StringResources ids and checks their
 * filled-in English text, one with a count and one with a count and a name.
 */
package app.resources

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringResourcesTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun resolvesFormattedStringsFromTheAppResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("3 messages deleted", context.getString(StringResources.deletedMessagesCount, 3))
        // Arguments fill the placeholders in order: the count 2 first, then the name.
        assertEquals("Delete 2 messages from Ann?", context.getString(StringResources.deleteConfirmMultiple, 2, "Ann"))
    }
}

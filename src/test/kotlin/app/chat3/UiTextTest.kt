/*
 * Checks two ways UiText values become strings: a string resource resolves through the Context,
 * and ContactUsEntry returns its text unchanged.
 */
package app.chat3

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
class UiTextTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun resolvesResourcesAndPlainText() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The expected value comes from the platform's own ok string, so the check holds in any
        // locale.
        assertEquals(context.getString(android.R.string.ok), UiText.StringResource(android.R.string.ok).asString(context))
        assertEquals("Statuses folder issue", UiText.ContactUsEntry("Statuses folder issue").resolve(context))
    }
}

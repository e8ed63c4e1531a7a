/*
 * Checks that a consent request through ConsentManager finishes with no form error and leaves ads
 * allowed. The callback is asserted right after requestConsent returns, so the test relies on the
 * request completing synchronously under Robolectric.
 */
package ads

import testing.drainMainLooper
import org.junit.After

import android.app.Activity
import com.google.android.ump.FormError
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentManagerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun consentIsGatheredThenAdsMayBeRequested() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val consent = ConsentManager.getInstance(activity)
        var completed = false
        var error: FormError? = null

        consent.requestConsent(activity) { formError -> completed = true; error = formError }

        assertTrue(completed)
        assertNull(error)
        // The UMP stand-in answers "not required" (no consent server here).
        assertTrue(consent.isConsentNotRequired())
        // With consent not required, no privacy-options entry is expected either.
        assertFalse(consent.isPrivacyOptionsRequired())
        assertTrue(consent.canRequestAds())
    }
}

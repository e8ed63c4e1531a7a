/*
 * LicenseResultHandler turns license answers into calls on three callbacks: isFinishing,
 * sendKeepGoing and showNotLicensedDialog, which each test records in lists. A full LicenseChecker
 * run in this environment ends refused; onDontAllow with 291 sends nothing, and onAllow with 256
 * sends a release.
 */
package app.license

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LicenseCheckTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun refusedCheckStopsKeepGoingAndShowsNotLicensedDialog() {
        val sent = mutableListOf<KeepGoingWrapper>()
        val dialogs = mutableListOf<String>()
        val handler = LicenseResultHandler(
            isFinishing = { false },
            sendKeepGoing = { sent += it },
            showNotLicensedDialog = { dialogs += it },
        )

        // Runs the whole check; the asserts show it reaches the refused branch, sending keep-going
        // false and one dialog text.
        LicenseChecker(ApplicationProvider.getApplicationContext(), handler).checkLicense()

        assertEquals(1, sent.size)
        assertFalse(sent[0].isKeepGoing)
        assertEquals(1, dialogs.size)
        // Only the phrase is checked, not the whole message.
        assertTrue(dialogs[0].contains("not licensed"))
    }

    @Test
    fun retryAnswerOnlyWaits() {
        val sent = mutableListOf<KeepGoingWrapper>()
        val handler = LicenseResultHandler({ false }, { sent += it }, { })

        handler.onDontAllow(291)

        assertTrue(sent.isEmpty())
    }

    @Test
    fun allowedCheckReleasesTheWaitingCaller() {
        val sent = mutableListOf<KeepGoingWrapper>()
        val handler = LicenseResultHandler({ false }, { sent += it }, { })

        handler.onAllow(256)

        // single also fails if more than one wrapper was sent.
        assertTrue(sent.single().isKeepGoing)
    }
}

/*
 * Robolectric test of the problem report flow. It wires ReportProblemViewModel to a real
 * ProblemReporter, whose SupportReportBuilder gathers diagnostics from the permission, battery and
 * package helpers. After sendReport it polls the main looper until a started activity appears,
 * then checks the mail intent's action, subject and body, and the order of success values the
 * loader observer saw.
 */
package app.reportproblem.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.ChatAppHelper
import app.cleanup.RemoteConfigFetcher
import app.mail.FeedbackMailer
import app.mail.ProblemReporter
import app.mail.SupportReportBuilder
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.preferences.InterstitialSettings
import app.preferences.PackageListRepository
import app.setup.MainActivityTracker
import app.ui.commons.ProblemType
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.drainMainLooper

/** A problem report opens the mail app with its type, the user's text and the diagnostics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportProblemTest {
    /**
     * Shared by every collaborator, so started activities are recorded on this one application.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun drainQueuedWork() = drainMainLooper()

    @Test
    fun reportMailsTheTypeTheDescriptionAndTheDiagnostics() {
        // The same ChatAppHelper goes to the report builder and to the package list it reads, so
        // both see one set of apps.
        val helper = ChatAppHelper(app)
        val builder = SupportReportBuilder(
            NotificationAccessChecker(app), BatteryOptimizationUtils(app), helper,
            PackageListRepository(app, helper, GeneralDataStore(app)), app,
            NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app))
        )
        val viewModel = ReportProblemViewModel(
            ProblemReporter(FeedbackMailer(app, RemoteConfigFetcher(InterstitialSettings(app))), builder)
        )
        val shown = mutableListOf<Boolean>()
        // observeForever records every value posted to success, giving the loader's full sequence,
        // not only the last state.
        viewModel.success.observeForever { shown += it }

        viewModel.sendReport(ProblemType.MessagesNotSaved, "Nothing from WhatsApp")
        var mail: Intent? = null
        // The report is built asynchronously. This loop idles the looper and sleeps 10 ms up to
        // 300 times, about 3 s, stopping once an activity has started.
        repeat(300) {
            if (mail == null) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
                mail = shadowOf(app).nextStartedActivity
            }
        }

        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        // The subject joins the package name with the text for ProblemType.MessagesNotSaved, which
        // reads "Messages not received".
        assertEquals("Problem: ${app.packageName}: Messages not received", mail!!.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The user's text comes first, followed by a blank line and then the device diagnostics.
        assertTrue(body, body.startsWith("Nothing from WhatsApp\n\nDevice Info: "))
        assertTrue(body, body.contains("Selected apps:"))
        assertEquals("the loader shows while sending and hides before the mail", listOf(true, false), shown)
    }
}

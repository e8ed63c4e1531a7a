/*
 * Checks RequestSearchButton's two actions. Tapping the text about choosing the statuses folder
 * calls the given callback once. The report link starts an activity whose EXTRA_INTENT holds a
 * SENDTO mail with the folder-issue subject. Koin is started for each test with a FeedbackMailer
 * as its only binding, and stopped after the main looper is drained.
 */
package requestui

import testing.drainMainLooper

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import app.cleanup.RemoteConfigFetcher
import app.mail.FeedbackMailer
import app.preferences.InterstitialSettings
import app.resources.StringResources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestSearchButtonTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startDi() {
        // A single binding, built on the test's application.
        startKoin { modules(module { single { FeedbackMailer(app, RemoteConfigFetcher(InterstitialSettings(app))) } }) }
    }

    @After
    fun stopDi() {
        // Queued work runs while Koin is still up, before stopKoin removes the mailer.
        drainMainLooper()
        stopKoin()
    }

    @Test
    fun missingFolderOffersTheSearchAndAFolderIssueReport() {
        var searches = 0
        composeRule.setContent { RequestSearchButton { searches++ } }

        // substring = true lets the string match when it is only part of a longer label.
        composeRule.onNode(hasText(app.getString(StringResources.select_statuses_folder), substring = true)).performClick()
        assertEquals(1, searches)

        composeRule.onNodeWithText(app.getString(StringResources.report_folder_issue)).performClick()
        // The started intent carries the mail in EXTRA_INTENT, and !! fails the test if it is
        // missing.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Statuses folder issue", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}

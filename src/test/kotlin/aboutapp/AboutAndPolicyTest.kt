/*
 * Robolectric Compose tests of the about screen and the privacy-policy link. The first renders
 * aboutAppScreenUI and looks for the app name and for a text containing the developed-by string.
 * The second clicks the link and checks the view intent it starts. Both read the expected strings
 * from the application's resources, so they follow whichever translation is active.
 */
package aboutapp

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import app.setup.privacyPolicyUrl
import app.ui.commons.PrivacyPolicyClickableText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.drainMainLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutAndPolicyTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun drainQueuedWork() = drainMainLooper()

    /** The about screen names the app and who made it. */
    @Test
    fun aboutScreenShowsTheAppAndItsDeveloper() {
        composeRule.setContent { aboutAppScreenUI() }
        composeRule.onNodeWithText(app.getString(R.string.app_name)).assertExists()
        // Matches any node whose text contains the string, so the string may sit inside a longer
        // line.
        composeRule.onNodeWithText(app.getString(R.string.developed_by), substring = true).assertExists()
    }

    /** The privacy policy link opens the policy page. */
    @Test
    fun privacyPolicyLinkOpensThePolicyPage() {
        composeRule.setContent { PrivacyPolicyClickableText() }
        composeRule.onNodeWithText(app.getString(R.string.privacy_policy)).performClick()
        // The intent may be started from the activity or from the application context, so both
        // shadows are checked; if neither recorded one, opened is null and the next line throws.
        val opened = shadowOf(composeRule.activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(app.privacyPolicyUrl(), opened.dataString)
    }
}

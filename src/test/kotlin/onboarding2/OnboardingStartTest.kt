package onboarding2

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.R
import com.taldelia.nobluetick.activities.ComposeMainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.firstStart
import testing.stopApp

/** The app's first start opens the onboarding over the chats, at its first page. */
@RunWith(RobolectricTestRunner::class)
// a phone's height, so the first page's title is on screen
@Config(qualifiers = "h800dp")
class OnboardingStartTest {
    @get:Rule(order = 0)
    val first = firstStart()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun firstStartShowsTheOnboardingsFirstPage() {
        val title = composeRule.activity.getString(R.string.onboarding_read_title)
        composeRule.waitUntil(5000) { composeRule.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        // seen, not only composed: the pager keeps its height beside the Next button
        composeRule.onNodeWithText(title).assertIsDisplayed()
    }
}

/*
 * Drives CurrentMediaDateIndicator through a state read inside the label lambda, so changing the
 * state recomposes it. The label starts empty; once set to a date it must appear within 1 s and
 * then vanish within 5 s with no further change.
 */
package app.media.ui

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CurrentMediaDateIndicatorTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun scrolledDateShowsThenHidesAfterTheDelay() {
        val label = mutableStateOf("")
        composeRule.setContent { CurrentMediaDateIndicator(label = { label.value }) }
        // Counts matching nodes instead of asserting, so waitUntil can poll it without an
        // exception.
        fun shown() = composeRule.onAllNodesWithText("12 May 2024").fetchSemanticsNodes().isNotEmpty()

        composeRule.runOnIdle { label.value = "12 May 2024" }
        composeRule.waitUntil(1_000) { shown() }
        composeRule.waitUntil(5_000) { !shown() }
    }
}

/*
 * Shows the language dialog alone in a plain activity, scrolls its list to the German entry and
 * taps it. It then checks that LanguageManager reports "de" for the activity and that the next
 * started activity is ComposeMainActivity. drainMainLooper runs any queued work and ends the
 * process lifecycle after the test.
 */
package language

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import app.language.LanguageManager
import com.taldelia.nobluetick.activities.ComposeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChangeLangDialogTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun choosingALanguageStoresItAndRestartsTheMainScreen() {
        composeRule.setContent { ChangeLangDialog(onDismiss = {}) }
        // The entry may lie below the visible part of the list, so the scrollable node is scrolled
        // until it is on screen before the tap.
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("german"))
        composeRule.onNodeWithText("german").performClick()

        assertEquals("de", LanguageManager.currentLanguage(composeRule.activity))
        // Robolectric records started activities without running them, and nextStartedActivity
        // returns the one the dialog launched.
        val started = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(ComposeMainActivity::class.java.name, started.component?.className)
    }
}

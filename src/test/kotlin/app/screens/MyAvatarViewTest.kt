/*
 * Compose test that renders MyAvatarView with no bitmap and checks that the given initials appear
 * and that one tap on them calls onClick exactly once.
 */
package app.screens

import testing.drainMainLooper
import org.junit.After

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyAvatarViewTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val compose = createComposeRule()

    @Test
    fun withoutPictureShowsInitialsAndReportsTaps() {
        var taps = 0
        compose.setContent {
            MyAvatarView(
                appPackName = "com.whatsapp",
                bitmap = { null },
                initials = { "SJ" },
                isSelected = { false },
                onClick = { taps++ },
            )
        }
        // The click lands on the node holding the initials, which therefore has to be part of the
        // clickable avatar.
        compose.onNodeWithText("SJ").performClick()
        assertEquals(1, taps)
    }
}

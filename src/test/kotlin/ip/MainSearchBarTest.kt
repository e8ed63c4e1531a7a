/*
 * Renders MainSearchBar in a Compose test rule, types "sar" into its text field and presses the
 * control described as "Close search". It then checks that onSearch received the typed text
 * followed by an empty query, and that onClose ran.
 */
package ip

import testing.drainMainLooper
import org.junit.After

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainSearchBarTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val compose = createComposeRule()

    @Test
    fun typingSearchesAndClosingClearsTheQuery() {
        val queries = mutableListOf<String>()
        var closed = false
        compose.setContent {
            Row { MainSearchBar(onClose = { closed = true }, onSearch = { queries += it }) }
        }
        // hasSetTextAction finds the editable field by what it supports rather than by its label.
        compose.onNode(hasSetTextAction()).performTextInput("sar")
        compose.onNodeWithContentDescription("Close search").performClick()
        // Exactly two calls are expected. "sar" arrives as one query because performTextInput
        // enters it as a single edit, and closing then reports the empty query "".
        assertEquals(listOf("sar", ""), queries)
        assertEquals(true, closed)
    }
}

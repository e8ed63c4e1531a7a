/*
 * Shows the delete confirmation for three messages from one sender. It checks that the question
 * names both, and that tapping Delete calls onDelete once.
 */
package messages.ui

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
class DeleteConfirmDialogTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val compose = createComposeRule()

    @Test
    fun asksWithCountAndSenderAndDeletesOnConfirm() {
        var deletes = 0
        compose.setContent {
            DeleteConfirmDialog(count = 3, senderName = "Sarah", onDismiss = {}, onDelete = { deletes++ })
        }
        // The count and the sender both appear in the question: 3 and "Sarah" give "Delete 3
        // messages from Sarah?".
        compose.onNodeWithText("Delete 3 messages from Sarah?").assertExists()
        // onNodeWithText matches whole text by default, so this finds the button and not the
        // question that contains the word.
        compose.onNodeWithText("Delete").performClick()
        assertEquals(1, deletes)
    }
}

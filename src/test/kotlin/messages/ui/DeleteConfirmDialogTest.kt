package messages.ui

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

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun asksWithCountAndSenderAndDeletesOnConfirm() {
        var deletes = 0
        compose.setContent {
            DeleteConfirmDialog(count = 3, senderName = "Sarah", onDismiss = {}, onDelete = { deletes++ })
        }
        compose.onNodeWithText("Delete 3 messages from Sarah?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        assertEquals(1, deletes)
    }
}

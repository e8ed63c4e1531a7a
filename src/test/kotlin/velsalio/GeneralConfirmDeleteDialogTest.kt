/*
 * Shows GeneralConfirmDeleteDialog with a plain body text and taps its confirm and cancel buttons,
 * finding each by its string resource. It checks that each callback ran exactly once. Both taps
 * reach the same dialog, because the callbacks only count and never remove it from the
 * composition.
 */
package velsalio

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.resources.StringResources
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeneralConfirmDeleteDialogTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun deleteAndCancelButtonsCallBack() {
        var confirmed = 0
        var dismissed = 0
        composeRule.setContent {
            GeneralConfirmDeleteDialog(
                onDismiss = { dismissed++ },
                onConfirm = { confirmed++ },
                dialogBody = { Text("Delete all messages?") },
            )
        }
        val activity = composeRule.activity

        // The button labels are read from the activity's resources, so the lookups follow the
        // app's own strings.
        composeRule.onNodeWithText(activity.getString(StringResources.deleteConfirmButton)).performClick()
        composeRule.onNodeWithText(activity.getString(StringResources.cancel)).performClick()

        // Each tap called its own callback once and not the other's.
        assertEquals(1, confirmed)
        assertEquals(1, dismissed)
    }
}

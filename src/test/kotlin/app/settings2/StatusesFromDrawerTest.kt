package app.settings2

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import app.chatui.NavDrawerOpenRequest
import android.app.Application
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.laterStart
import testing.startApp
import testing.stopApp

/**
 * J72: the drawer's Statuses opens the statuses; without the messenger's folder it offers to find
 * it. The folder is checked when the app comes to the front, so the app starts as a device starts it.
 */
@RunWith(RobolectricTestRunner::class)
class StatusesFromDrawerTest {
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 1)
    val composeRule = createEmptyComposeRule()

    @After
    fun stop() = stopApp()

    @Test
    fun drawerOpensTheStatusesAtTheirMissingFolderState() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startApp()
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        waitFor(app.getString(R.string.statuses))
        composeRule.onNodeWithText(app.getString(R.string.statuses)).performClick()
        waitFor(app.getString(R.string.select_statuses_folder))
    }

    private fun waitFor(text: String) =
        composeRule.waitUntil(5000) { composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
}

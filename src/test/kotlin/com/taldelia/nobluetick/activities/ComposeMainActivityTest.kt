package com.taldelia.nobluetick.activities

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.R
import app.chatui.NavDrawerOpenRequest
import org.junit.After
import org.junit.Rule
import testing.stopApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3: the launcher activity opens under the app's own Application and shows its main window. */
@RunWith(RobolectricTestRunner::class)
class ComposeMainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun mainWindowOpensWithTheChatsHomeAndItsDrawer() {
        composeRule.waitForIdle()
        val appName = composeRule.activity.getString(R.string.app_name)
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        composeRule.waitUntil(5000) {
            composeRule.onAllNodes(hasText(appName)).fetchSemanticsNodes().isNotEmpty()
        }
    }
}

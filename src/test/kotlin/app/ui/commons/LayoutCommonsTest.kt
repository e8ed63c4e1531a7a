/*
 * Places HorizontalSpace between two 10 dp boxes in a Compose Row and checks that it takes up
 * exactly its width.
 */
package app.ui.commons

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutCommonsTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun horizontalSpaceWithOnlyAWidthLeavesThatGapInARow() {
        composeRule.setContent {
            Row {
                Box(Modifier.size(10.dp))
                HorizontalSpace(width = 8.dp)
                Box(Modifier.size(10.dp).testTag("after"))
            }
        }

        // The first box is 10 dp wide and the gap is 8 dp, so the second box starts at 18 dp; any
        // extra size or padding in HorizontalSpace would move it.
        composeRule.onNodeWithTag("after").assertLeftPositionInRootIsEqualTo(18.dp)
    }
}

/*
 * Shows ZoomableCoilImage at 300 dp, unzoomed, and counts its two edge callbacks while a slow left
 * swipe crosses the whole root. The uri only needs to be passed; nothing about loading it is
 * checked.
 */
package app.mediafilter

import testing.drainMainLooper
import org.junit.After

import android.net.Uri
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZoomableCoilImageTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    @get:Rule
    val compose = createComposeRule()

    /** An unhurried swipe past the unzoomed image's edge turns to the next item, once. */
    @Test
    fun slowSwipePastTheEdgeTurnsToTheNextItemOnce() {
        var next = 0
        var previous = 0
        compose.setContent {
            ZoomableCoilImage(Modifier.size(300.dp), Uri.parse("content://media/none"), onLeftEdge = { next++ }, onRightEdge = { previous++ })
        }
        // swipeLeft's defaults run from the right edge to the left edge at mid height; 1500 ms
        // sets the pace.
        compose.onRoot().performTouchInput { swipeLeft(durationMillis = 1500) }
        // Checked once idle so gesture callbacks have settled; the pair compares both counters at
        // once.
        compose.runOnIdle { assertEquals(1 to 0, next to previous) }
    }
}

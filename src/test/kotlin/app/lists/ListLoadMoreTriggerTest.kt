/*
 * Puts ListLoadMoreTrigger next to a LazyColumn sharing one LazyListState, with isLoading always
 * false. The column is 300 dp tall with ten 100 dp items, so at first only indices 0 to 2 are
 * visible and no load may fire; after scrolling to the last item, the test waits up to 5 s for the
 * load callback.
 */
package app.lists

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListLoadMoreTriggerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun loadsMoreOnlyOnceTheLastVisibleItemPassesTheThreshold() {
        // Atomic, since the callback writes it while the test thread reads it.
        val loads = AtomicInteger()
        // Assigned inside composition by rememberLazyListState, before the test reads it.
        lateinit var state: LazyListState
        composeRule.setContent {
            state = rememberLazyListState()
            ListLoadMoreTrigger(listState = state, isLoading = { false }) { loads.incrementAndGet() }
            LazyColumn(state = state, modifier = Modifier.height(300.dp)) {
                items(10) { Box(Modifier.height(100.dp)) }
            }
        }
        composeRule.waitForIdle()
        assertEquals(0, loads.get())

        // scrollToItem suspends, so it runs under runBlocking once the UI is idle.
        composeRule.runOnIdle { runBlocking { state.scrollToItem(9) } }
        composeRule.waitUntil(5_000) { loads.get() > 0 }
    }
}

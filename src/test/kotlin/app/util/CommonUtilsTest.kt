/*
 * Checks CommonUtils.formatDuration on millisecond values and the positions where
 * CommonUtils.insertAds places ads in a list.
 */
package app.util

import testing.drainMainLooper
import org.junit.After

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonUtilsTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun durationShowsHoursOnlyFromOneHourUp() {
        // 3,725,000 ms is 1 h 2 min 5 s, shown as 01:02:05. 125,000 ms is 2 min 5 s, so the hour
        // field is dropped.
        assertEquals("01:02:05", CommonUtils.formatDuration(3_725_000))
        assertEquals("02:05", CommonUtils.formatDuration(125_000))
    }

    @Test
    fun adsFollowTheFirstPositionThenEveryFrequencyItems() {
        val items = (0 until 17).toList()
        val list = CommonUtils.insertAds(
            items, "ad",
            imageMapper = { "item$it" },
            adMapper = { ad, seed -> "$ad$seed" },
            adsFrequency = 10
        )
        // With 17 items and frequency 10, the result has 19 entries. Ads sit at index 6, after
        // items 0 to 5, and at index 17, ten items later. Each seed, 5 and 15, is the item just
        // before its ad.
        assertEquals(listOf(6, 17), list.indices.filter { list[it].startsWith("ad") })
        assertEquals(listOf("ad5", "ad15"), list.filter { it.startsWith("ad") })
    }
}

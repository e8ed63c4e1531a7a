/*
 * Checks that LinkSpannableString.findLinks returns each link with its start and end offsets into
 * the text and its url, and returns nothing for empty text.
 */
package app.ui.commons

import testing.drainMainLooper
import org.junit.After

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkSpannableStringTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun findsLinksWithTheirOffsets() {
        val text = "see https://example.org now"
        val links = LinkSpannableString.findLinks(text)
        assertEquals(1, links.size)
        // start is inclusive and end is exclusive, as substring expects. Here they are 4 and 23,
        // since "see " takes four characters and the link takes nineteen. The url is checked only
        // by its prefix.
        assertEquals("https://example.org", text.substring(links[0].start, links[0].end))
        assertTrue(links[0].url.startsWith("https://example.org"))
    }

    @Test
    fun emptyTextHasNoLinks() {
        assertTrue(LinkSpannableString.findLinks("").isEmpty())
    }
}

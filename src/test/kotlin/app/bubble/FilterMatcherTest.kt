/*
 * Unit tests of the custom-filter rule in FilterMatcher.matchesChat: a message matches when its
 * sender contains a sender word, its text contains a message word, or its app is selected.
 */
package app.bubble

import app.autodelete.model.SelectedPacksForNotification
import app.chat4.ChatMessage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterMatcherTest {

    private fun message(pkg: String, sender: String, body: String, group: String? = null) =
        ChatMessage("id", pkg, sender, body, 1L, null, group, true)

    @Test
    fun customFilterMatchesBySenderWordOrSelectedApp() {
        // An empty app selection, so the first three cases match through words alone.
        val none = SelectedPacksForNotification()
        // sender filter is a case-insensitive "contains"; the group name stands for the sender
        assertTrue(FilterMatcher.matchesChat(message("a.pkg", "  Mom ", "hi"), listOf("MO"), emptyList(), none))
        assertTrue(FilterMatcher.matchesChat(message("a.pkg", "Bob", "hi", group = "Family"), listOf("fam"), emptyList(), none))
        // a message word in a group is searched in "sender: body"
        assertTrue(FilterMatcher.matchesChat(message("a.pkg", "Bob", "urgent call", group = "Work"), emptyList(), listOf("URGENT"), none))
        assertTrue(FilterMatcher.matchesChat(message("b.pkg", "Ann", "hi"), emptyList(), emptyList(), SelectedPacksForNotification(listOf("b.pkg"))))
        // None of the three rules holds: sender Ann lacks bob, the body lacks later, and a.pkg is
        // not selected.
        assertFalse(FilterMatcher.matchesChat(message("a.pkg", "Ann", "hi"), listOf("bob"), listOf("later"), SelectedPacksForNotification(listOf("b.pkg"))))
    }
}

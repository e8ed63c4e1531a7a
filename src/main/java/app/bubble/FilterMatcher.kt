/*
 * Decides whether a chat message hits the user's filters. matchesChat ORs a package match, a
 * sender-name match and a body match. The last two go through matchesAny, which tries each filter
 * in turn with the case-insensitive containment test in matches.
 */
package app.bubble

import app.autodelete.model.SelectedPacksForNotification
import app.chat4.ChatMessage
import java.util.Locale

object FilterMatcher {


    fun matchesAny(field: String, filters: List<String>): Boolean {
        // An empty filter list never matches.
        if (filters.isEmpty()) {
            return false
        }
        filters.forEach {
            if (matches(field, it))
                return true
        }
        return false
    }


    fun matches(field: String, filter: String): Boolean {
        log {
            describeComparison(field, filter)
        }

        // The field is trimmed of control and space characters and then lowercased, but the filter
        // is only lowercased. For example, filter "mom " does not match field "Mom", because "mom"
        // does not contain "mom ".
        val equals = field.trim { it.code <= 0x20 }.lowercase(Locale.getDefault()) == filter.lowercase(Locale.getDefault())
        val containedIn = field
                .trim { it.code <= 0x20 }
                .lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))

        log {
            describeEquality(equals, containedIn)
        }
        // Equality implies containment, so substrings also match. For example, filter "ann"
        // against field " Joanna " gives "joanna", which contains "ann", so the result is true.
        return containedIn || equals
    }


    fun matchesChat(
            chatMessage: ChatMessage,
            senderFilter: List<String>,
            messageFilter: List<String>,
            selectedPacks: SelectedPacksForNotification
    ): Boolean {

        val packs = selectedPacks.packs
        // An empty pack list turns the package check off rather than matching every app.
        val packMatch = packs.isNotEmpty() && packs.contains(chatMessage.appPackageName)

        // A null display name or body makes that part false without consulting the filters.
        val senderMatch =
                chatMessage.displayName != null &&
                        matchesAny(chatMessage.displayName!!, senderFilter)

        val messageMatch =
                chatMessage.formattedBody != null &&
                        matchesAny(chatMessage.formattedBody!!, messageFilter)

        return packMatch || senderMatch || messageMatch

    }


    private fun describeComparison(field: String, filter: String) =
            "comparing fields --> $field, filter: $filter"

    private fun describeEquality(equals: Boolean, containedIn: Boolean) =
            "equal -- contained ? $equals -- $containedIn"


    // Debug logging is switched off; the message is never built.
    private fun log(logStamentFunction: () -> String) {
    }
}

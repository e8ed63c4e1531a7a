package app.messagenav

import android.content.Context
import androidx.navigation.NavController
import app.navigation.AppDestination

/**
 * Opens one conversation from a chat row: the thread of the tapped message.
 */
class MessageNavigator(private val context: Context) {

    /** Opens the conversation of the chat row whose newest message is [messageId]. */
    fun openChat(navController: NavController, messageId: String) {
        navController.navigate(AppDestination.ChatRoute(messageId))
    }

    /** Opens the conversation holding the message [messageId]. */
    fun openMessage(navController: NavController, messageId: String) {
        navController.navigate(AppDestination.ChatRoute(messageId))
    }
}

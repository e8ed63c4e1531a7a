/*
 * Serializable record of a chat app package, its name and two flags.
 */
package app.chat3

import java.io.Serializable

data class ChatApplication(
    val chatAppPackage: ChatApp,
    val appName: String,
    val isSelected: Boolean,
    val isSbnWithTag: Boolean
) : Serializable

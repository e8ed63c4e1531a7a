/*
 * Pairs an app name with a list of senders whose element type is left open.
 */
package messages

data class AppNameWithSendersCombined(
    val appName: String,
    val sendersList: List<*>,
)

package app.notifications.model

/**
 * Where a conversation is shown: inside the app's navigation graph, or alone in a notification
 * bubble (BubbleActivity).
 */
enum class ChatOpenMode {
    InApp,
    BubbleActivity
}

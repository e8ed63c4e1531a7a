package app.notifications.model

/** Where a conversation is shown: inside the app's navigation or in a chat bubble window. */
enum class ChatOpenMode {
    InApp,
    BubbleActivity
}

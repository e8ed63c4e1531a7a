package app.contacts

/**
 * What a row of the contact settings sheet does when tapped.
 */
enum class ContactSettingsAction {
    FlipLockMessagesStatus,
    FlipMuteNotification,
    FlipIsCancelOriginalNotification,
    FlipPinnedContact,
    Delete,
}

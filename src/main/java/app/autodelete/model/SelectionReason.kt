package app.autodelete.model

/** Why the chat-app selection screen is open: first run (onboarding) or a later change in settings. */
enum class SelectionReason {
    InitialSelection,
    ChangeSelection
}

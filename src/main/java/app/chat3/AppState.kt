package app.chat3

/** On/off state of a feature the user or a screen switches (overlay, service, a media type). */
enum class AppState { ON, OFF }

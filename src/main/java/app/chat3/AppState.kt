package app.chat3

enum class AppState {
    ON,
    OFF
}

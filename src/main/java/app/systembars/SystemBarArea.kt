package app.systembars

/** A system bar whose colour SystemBarsController sets. */
enum class SystemBarArea { Status, Navigation }

package app.navdrawer

/** The dialogs the drawer raises; the view model hides each one by this name. */
enum class DrawerDialog { AskForUpgrade, ChatHeadPermission }

package app.navdrawer

/** What a drawer item without a destination does when tapped. */
enum class NavItemClickAction { Share, Rate, ToggleChatHead, ToggleNotifications }

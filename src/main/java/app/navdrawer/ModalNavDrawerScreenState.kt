/*
 * Immutable drawer screen state: the item list plus three dialog flags, all hidden by default.
 */
package app.navdrawer

data class ModalNavDrawerScreenState(
    val drawerItems: List<NavDrawerItem> = emptyList(),
    val showChatHeadRequestPermissionDialog: Boolean = false,
    val showAskForUpgradeDialog: Boolean = false,
    val showAskForNotificationPermission: Boolean = false,
)

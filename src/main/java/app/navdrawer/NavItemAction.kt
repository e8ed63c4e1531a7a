/*
 * A drawer item either runs a click action or navigates to an AppDestination.
 */
package app.navdrawer

import app.navigation.AppDestination

sealed interface NavItemAction {
    data class ClickAction(val navItemClickAction: NavItemClickAction) : NavItemAction
    data class NavigationAction(val destination: AppDestination) : NavItemAction
}

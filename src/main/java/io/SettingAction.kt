/*
 * Closed set of actions a setting can carry: navigating to a destination or forwarding a
 * SettingsEvent.
 */
package io

import app.navigation.AppDestination

sealed interface SettingAction {
    data class NavigationAction(val destinations: AppDestination) : SettingAction

    data class ClickAction(val maninSettingClickAction: SettingsEvent) : SettingAction
}

/*
 * Action row with an icon; its label is the action's toString, and switch status defaults to
 * NotApplied.
 */
package app.navdrawer

import app.chat3.UiText

data class NavDrawerItemTwo(
    val title: UiText,
    val iconRes: Int,
    val action: NavItemAction,
    val switchStatus: ApplyResult = ApplyResult.NotApplied.INSTANCE,
    val extraStartPadding: Int = 0
) : NavDrawerItem(action.toString())

/*
 * Title row whose label is the toString of its UiText title.
 */
package app.navdrawer

import app.chat3.UiText

data class NavDrawerItemTitle(
    val title: UiText,
) : NavDrawerItem(title.toString())

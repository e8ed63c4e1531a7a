/*
 * Describes one contact settings row: enabled flag, title and optional subtitle, optional checked
 * state, action and icon.
 */
package app.contacts

import androidx.annotation.DrawableRes
import app.chat3.UiText

data class ContactSettingsItem(
  val isActivated: Boolean = true,
  val title: UiText,
  val subTitle: UiText? = null,
  val isChecked: Boolean? = null,
  val action: ContactSettingsAction,
  @DrawableRes val iconRes: Int,
)

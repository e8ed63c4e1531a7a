/*
 * Models settings-list rows as either a title or an actionable entry, and each row derives a text
 * key from its own content.
 */
package io

import app.chat3.UiText

sealed class SettingItem(val text: String) {


    data class TitleSettingItem(
        val title: UiText,
    ) : SettingItem(title.toString()) {
        override fun toString(): String {
            return "Title(title=$title)"
        }
    }


    /**
     * Only title, icon and action are required; the other optional fields default to null, and the
     * position defaults to Normal.
     */
    data class ActionableSettingItem(
        val title: UiText,
        val subTitle: UiText? = null,
        val icon: Int,
        val action: SettingAction,
        val isChecked: Boolean? = null,
        val itemBadge: ItemBadge? = null,
        val itemPositionInList: MiddlePositionInList = MiddlePositionInList.Normal
    ) : SettingItem(title.toString() + action.toString()) {
        override fun toString(): String {
            return "SettingActionableItem(title=$title, subTitle=$subTitle, icon=$icon, action=$action, isChecked=$isChecked, itemBadge=$itemBadge, itemPositionInList=$itemPositionInList)"
        }
    }
}

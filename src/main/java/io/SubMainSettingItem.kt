/*
 * Describes one settings row whose texts may each come as a value or as an Int resource id, with
 * the two forms paired per field.
 */
package io

import app.chat3.UiText

/**
 * Only action must be supplied; every other field is optional, and isActivated defaults to true.
 */
data class SubMainSettingItem(
    val title: UiText? = null,
    val titleRes: Int? = null,
    val extraWithTitle: Int? = null,

    val subTitle: UiText? = null,
    val subTitleRes: Int? = null,

    val summaryText: String? = null,
    val summaryTextRes: Int? = null,
    val summaryTextType: ButtonStyle? = null,

    val iconRes: Int? = null,
    val isActivated: Boolean = true,
    val isChecked: Boolean? = null,

    val action: MenuAction
) {
    /**
     * True when either subtitle form is set.
     */
    fun hasSubTitle(): Boolean {
        return subTitle != null || subTitleRes != null
    }

    /**
     * Checks only the two text forms and ignores summaryTextType.
     */
    fun hasSummaryText(): Boolean {
        return summaryText != null || summaryTextRes != null
    }
}

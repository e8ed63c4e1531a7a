/*
 * Immutable snapshot of five display preferences, with data-class equality and copy over all of
 * them.
 */
package io

import app.chat3.UiText

data class DisplaySettingsState(
    val displayAllTab: Boolean,
    val use24HoursFormat: Boolean,
    val maxMessageRows: Int,
    val selectedThemeDisplayName: UiText,
    val useDynamicColors: Boolean
) {
    /**
     * The output is labelled DisplaySettingsUIState and prefixes two fields with "is", so logged
     * names differ from the property names.
     */
    override fun toString(): String {
        return "DisplaySettingsUIState(isDisplayAllTab=$displayAllTab, use24HoursFormat=$use24HoursFormat, maxMessageRows=$maxMessageRows, selectedThemeDisplayName=$selectedThemeDisplayName, isUseDynamicColors=$useDynamicColors)"
    }
}

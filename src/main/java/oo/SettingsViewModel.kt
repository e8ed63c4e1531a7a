/*
 * Turns five settings flows from two data stores into a list of settings rows and two single-value
 * flows for a settings screen, and sends row actions back to the stores. The init block combines
 * the flows into one DisplaySettingsState. Each new state rebuilds the whole row list and then
 * updates themeIndex and dynamicColors. Writes go through launched coroutines that call the stores
 * and never touch the local flows, so any change reaches the screen only through the stores'
 * flows.
 */
package oo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appearance.ThemeDataStore
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import io.DisplaySettingsState
import io.MenuAction
import io.SubMainSettingItem
import io.ButtonStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import domain.PredefinedTheme
import domain.ThemeItems
import domain.UserRequestedTheme
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText
import app.util.AppUtils

class ThemeSettingsViewModel(
    private val dataStore: GeneralDataStore,
    private val themeDatastore: ThemeDataStore
) : ViewModel() {

    /**
     * Starts empty and stays empty until all five source flows have emitted once.
     */
    private val mutableItems = MutableStateFlow<List<SubMainSettingItem>>(emptyList())
    val items = mutableItems.asStateFlow()

    /**
     * The initial 1 holds only until the first state arrives; after that this carries
     * state.maxMessageRows, the same value setTheme writes.
     */
    private val mutableThemeIndex = MutableStateFlow(1)
    val themeIndex = mutableThemeIndex.asStateFlow()

    private val mutableDynamicColors = MutableStateFlow(false)
    val dynamicColors = mutableDynamicColors.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {

            // combine emits only after each of the five flows has produced a value, then re-runs
            // the lambda whenever any of them emits, using the latest value of each.
            combine(
                dataStore.allPacksEnabled(),
                dataStore.getUse24HourFormatFlow(),
                dataStore.maxMessageRows,
                themeDatastore.themeState,
                themeDatastore.dynamicColorsFlow
            ) {
                // Parameters bind by position: allPacksEnabled becomes customWallpaper and then
                // displayAllTab, and the 24-hour flow becomes useSystemFont and then
                // use24HoursFormat. For the theme subtitle, a PredefinedTheme maps to its title
                // resource, a UserRequestedTheme to its userName, and anything else to
                // UiText.empty().
                customWallpaper, useSystemFont, maxMessageRows, themeSelection, dynamicSystemColors ->

                val themeName = when (themeSelection) {
                    is PredefinedTheme -> UiText.FormattedLogMessage(
                        ThemeItems.titleRes(themeSelection)
                    )

                    is UserRequestedTheme -> UiText.ContactUsEntry(themeSelection.userName)
                    else -> UiText.empty()
                }


                return@combine DisplaySettingsState(
                    displayAllTab = customWallpaper,
                    // Dynamic colors are only offered from Android S on
                    useDynamicColors = if (AppUtils.isSOrHigher()) dynamicSystemColors else false,
                    maxMessageRows = maxMessageRows,
                    selectedThemeDisplayName = themeName,
                    use24HoursFormat = useSystemFont
                )

            }.collectLatest { state ->

                buildItems(state)
                // Neither buildItems nor update suspends, so collectLatest cannot cut a state
                // short: the rows are set first, then the index, for example a stored 3 sets
                // themeIndex to 3.
                mutableThemeIndex.update { state.maxMessageRows }
                mutableDynamicColors.update { state.useDynamicColors }
            }
        }
    }

    /**
     * Rebuilds all six rows on every state. The theme, dynamic colors, all-tab and clock rows read
     * the state, while the wallpaper and preview-rows rows are fixed.
     */
    private fun buildItems(state: DisplaySettingsState) {

        val newItems = buildList {

            add(
                SubMainSettingItem(
                    titleRes = StringResources.customWallpaper,
                    iconRes = Drawables.wallpaper,
                    action = MenuAction.LaunchCustomWallpaper
                )
            )

            add(
                SubMainSettingItem(
                    titleRes = StringResources.theme,
                    iconRes = Drawables.theme,
                    subTitle = state.selectedThemeDisplayName,
                    action = MenuAction.OpenThemes
                )
            )


            // Below Android S the row is deactivated and shows a Negative-styled unavailable
            // summary, and isChecked is false because the state has already forced
            // useDynamicColors off.
            add(
                SubMainSettingItem(
                    titleRes = StringResources.useDynamicColors,
                    subTitleRes = StringResources.dynamicColorsSummary,
                    iconRes = Drawables.dynamicColors,
                    isChecked = state.useDynamicColors,
                    isActivated = AppUtils.isSOrHigher(),
                    summaryTextRes = if (AppUtils.isSOrHigher().not()) StringResources.dynamicColorsUnavailable else null,
                    summaryTextType = if (AppUtils.isSOrHigher().not()) ButtonStyle.Negative else null,
                    action = MenuAction.ToggleUseDynamicColors
                )
            )

            add(
                SubMainSettingItem(
                    titleRes = StringResources.showAllTab,
                    summaryTextRes = StringResources.settings_show_all_tab_summary,
                    iconRes = Drawables.allTab,
                    isChecked = state.displayAllTab,
                    action = MenuAction.ToggleShowAllTab
                )
            )

            // The subtitle shows a fixed sample time: 13:00 when the 24-hour format is on, 1:00 pm
            // when it is off.
            add(
                SubMainSettingItem(
                    titleRes = StringResources.use24hoursClock,
                    subTitle = if (state.use24HoursFormat) UiText.ContactUsEntry("13:00") else UiText.ContactUsEntry(
                        "1:00 pm"
                    ),
                    iconRes = Drawables.clock,
                    isChecked = state.use24HoursFormat,
                    action = MenuAction.Use24HoursFormat
                )
            )

            add(
                SubMainSettingItem(
                    titleRes = StringResources.messagePreviewRows,
                    iconRes = Drawables.messageRows,
                    action = MenuAction.MessagePreviewRows
                )
            )

        }
        // The list is swapped in one step, so collectors never see a partly built list.
        mutableItems.update { newItems }
    }

    /**
     * Only the three toggles change data here; LaunchCustomWallpaper, OpenThemes,
     * MessagePreviewRows and any other action fall to the else branch and do nothing.
     */
    fun onAction(action: MenuAction) {
        when (action) {
            MenuAction.Use24HoursFormat -> toggleUse24HoursFormat()
            MenuAction.ToggleShowAllTab -> toggleShowAllTab()
            MenuAction.ToggleUseDynamicColors -> toggleDynamicColors()
            else -> Unit
        }
    }

    /**
     * The index is written through setMaxMessageRows, so themeIndex changes only after that store
     * flow emits the new value.
     */
    fun setTheme(index: Int) =
        viewModelScope.launch {
            dataStore.setMaxMessageRows(index)
        }


    /**
     * Like the other toggles, this is launched in viewModelScope, so it is cancelled if the
     * ViewModel is cleared before the store call finishes.
     */
    private fun toggleDynamicColors() {

        viewModelScope.launch {
            themeDatastore.toggleDynamicColors()
        }
    }

    private fun toggleShowAllTab() =
        viewModelScope.launch {
            dataStore.toggleShowAllTab()
        }

    private fun toggleUse24HoursFormat() =
        viewModelScope.launch {
            dataStore.toggleUse24HoursFormat()
        }

}

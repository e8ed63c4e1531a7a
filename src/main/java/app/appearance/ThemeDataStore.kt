package app.appearance

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.preferences.GeneralDataStore2
import app.preferences.RewardDataStore
import app.themes.ThemeCatalog
import app.util.AppUtils
import domain.AppThemeUiState
import domain.PredefinedTheme
import domain.SelectionBase
import domain.UserRequestedTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ThemeDataStore(
    private val context: Context,
    rewardDataStore: RewardDataStore,
    generalDSFromPrefs: GeneralDataStore2
) {

    /**
     * These key strings are what is on disk. Renaming one drops the values already saved under it.
     */
    private val selectedThemeNameKey = stringPreferencesKey("selected_theme_name")
    private val dynamicColorsKey = booleanPreferencesKey("use_dynamic_colors_boolean_key")
    private val coloursKey = stringSetPreferencesKey("user_selected_theme_four_colours_key")


    private val coloursFlow: Flow<Set<String>> = getDataStore(context).data
        .map { prefs -> prefs[coloursKey] ?: setOf() }


    private val themeNameFlow: Flow<String?> = getDataStore(context).data
        .map { prefs -> prefs[selectedThemeNameKey] }


    /**
     * A stored name matching a PredefinedTheme entry wins over any stored colours. Otherwise
     * the catalog is searched by name and colour set. Default is used when neither matches or no
     * name is stored.
     */
    private val predefinedThemeFlow =  combine(themeNameFlow, coloursFlow) { name, storedColours ->

        val predefinedTheme = name?.let { themeName ->
            PredefinedTheme.entries.find { it.name == themeName }
        }

        val userSelectedTheme = ThemeCatalog
            .findByNameAndColours(userName = name, fourColoursSet = storedColours)

        predefinedTheme ?: userSelectedTheme ?: PredefinedTheme.Default
    }

    /**
     * Stored colours are left in place, but a predefined name takes precedence over them when read
     * back.
     */
    suspend fun saveThemeName(theme: PredefinedTheme) {
        getDataStore(context).edit { prefs ->
            prefs[selectedThemeNameKey] = theme.name
        }
    }

    suspend fun saveCustomTheme(theme: UserRequestedTheme) {
        getDataStore(context).edit { prefs ->
            prefs[selectedThemeNameKey] = theme.userName
            // Stored as a set, so the order and any duplicates in fourColorsList are not kept.
            prefs[coloursKey] = theme.fourColorsList.toSet()
        }
    }


    // Falls back to the default theme unless the user is pro or the build is free;
    // a predefined theme is also kept when it matches the selected premium tier.
    val themeState: Flow<SelectionBase?> = combine(
        predefinedThemeFlow,
        rewardDataStore.themeModelFlow(),
        generalDSFromPrefs.enabledFlow()
    ) { source, selectedPremiumTier, isPro ->


        when (source) {
            is PredefinedTheme -> {
                when {
                    isPro || AppUtils.isFreeBuild() -> source
                    else -> if (source != selectedPremiumTier) PredefinedTheme.Default else source
                }
            }

            is UserRequestedTheme -> {
                when {
                    isPro || AppUtils.isFreeBuild() ->{
                        // This lookup can yield null, which finalState turns into the Default
                        // theme.
                        ThemeCatalog.findByNameAndColours(source.userName, source.fourColorsList.toSet())

                    }

                    else -> PredefinedTheme.Default
                }

            }
        }

    }

    // Dynamic colors count only when the device check passes and the stored flag is set
    val dynamicColorsFlow: Flow<Boolean> = getDataStore(context).data
        .map { AppUtils.isSOrHigherRaw && (it[dynamicColorsKey] ?: false) }
        .distinctUntilChanged()          // only emit when it changes

    val finalState: Flow<AppThemeUiState>  = combine(
        themeState,
        dynamicColorsFlow
    ) { selection, isDynamic ->
        when (selection) {
            in PredefinedTheme.entries.toTypedArray() -> AppThemeUiState(currentThemeModelName = selection as PredefinedTheme, isUseDynamicColors = isDynamic)
            is UserRequestedTheme -> AppThemeUiState(currentThemeModelName = null, currentRequestedThemeUserName = selection.userName, currentRequestedThemeFourColors = selection.fourColorsList.toSet(), isUseDynamicColors = isDynamic)
            else -> AppThemeUiState(currentThemeModelName = PredefinedTheme.Default, isUseDynamicColors = isDynamic)
        }
    }

    suspend fun toggleDynamicColors() {
        // Reading and flipping the flag inside one edit keeps the toggle consistent with other
        // edits, and the name change commits together with the flag.
        getDataStore(context).edit {
            val wasDynamic = it[dynamicColorsKey] ?: false
            // Switching off leaves the stored theme name untouched.
            if (!wasDynamic) {
                // SWITCHING ON → force default theme
                it[selectedThemeNameKey] = "Default"
            }
            it[dynamicColorsKey] = !wasDynamic
        }
    }


}

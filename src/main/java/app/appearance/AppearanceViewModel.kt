/*
 * Holds the state of an appearance screen as StateFlows: rows of the theme grid, a visibility
 * flag, the current theme selection, the custom theme list, the screen orientation and the grid
 * cell size. The init block starts collectors on the general-preference flow, the theme datastore
 * and the saved orientation. The setters write only to the datastore or the SavedStateHandle, and
 * those collectors then push the results into the private mutable flows.
 */
package app.appearance

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatui.ScreenSizeHolder
import app.preferences.GeneralDataStore2
import app.themes.ThemeCatalog
import domain.PredefinedTheme
import domain.SelectionBase
import domain.ThemeItems
import domain.ThemeModelUiCase
import domain.UserRequestedTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One row of the theme grid. */
typealias GroupModel = List<ThemeModelUiCase>

class AppearanceViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val resourcesProvider: ScreenSizeHolder,
    private val generalDSFromPrefs: GeneralDataStore2,
    private val themeSelectionDatastore: ThemeDataStore,
) : ViewModel() {

    private val mutableItems = MutableStateFlow(listOf<GroupModel>())

    val items: StateFlow<List<GroupModel>>
        get() = mutableItems.asStateFlow()

    private val mutableVisible = MutableStateFlow(true)

    val visible: StateFlow<Boolean>
        get() = mutableVisible.asStateFlow()

    private val mutableTheme = MutableStateFlow<SelectionBase?>(null)

    val themeSelection =
        mutableTheme


    private val mutableChunks = MutableStateFlow(listOf<UserRequestedTheme>())

    val chunks: StateFlow<List<UserRequestedTheme>>
        get() = mutableChunks.asStateFlow()

    private val orientationKey = "current_screen_orientation_key"

    // Backed by the SavedStateHandle key, so it survives recreation and starts as Portrait until
    // setScreenOrientation writes a value.
    val orientation: StateFlow<ScreenOrientation> =
        savedStateHandle.getStateFlow(orientationKey, ScreenOrientation.Portrait)

    private val mutableGridSize = MutableStateFlow(0.dp)

    val gridSize: StateFlow<Dp>
        get() = mutableGridSize.asStateFlow()

    // Only persists the name; themeSelection changes later, when the themeState collector sees the
    // new value.
    fun setSelectedOption(name: PredefinedTheme) {
        viewModelScope.launch(Dispatchers.IO) {
            themeSelectionDatastore.saveThemeName(name)
        }
    }

    fun setScreenOrientation(screenOrientation: ScreenOrientation) {
        // Writing this key emits on orientation, which re-runs the grid calculation in
        // observeOrientation.
        savedStateHandle[orientationKey] = screenOrientation
    }


    fun setUserRequestedTheme(userRequestedTheme: UserRequestedTheme) {
        viewModelScope.launch(Dispatchers.IO) {
            themeSelectionDatastore.saveCustomTheme(userRequestedTheme)
        }
    }

    // resetChunks fills chunks at once, while the three observers only launch coroutines, so their
    // flows hold their defaults until the first emissions arrive.
    init {
        observeGeneralPreference()
        observeThemeSelection()
        resetChunks()
        observeOrientation()
    }

    private fun observeGeneralPreference() {
        viewModelScope.launch {
            generalDSFromPrefs.enabledFlow().collectLatest { enable ->
                mutableVisible.update { enable }
            }
        }
    }

    private fun observeThemeSelection() {
        viewModelScope.launch() {
            // collectLatest drops an unfinished update when a newer theme arrives; a null theme
            // clears the selection.
            themeSelectionDatastore.themeState.collectLatest { theme ->
                when (theme) {
                    is PredefinedTheme -> theme.name
                    is UserRequestedTheme -> theme.userName
                    null -> null
                }
                mutableTheme.update { theme }
            }
        }
    }

    private fun observeOrientation() {
        viewModelScope.launch(Dispatchers.IO) {
            orientation.collectLatest { screenOrientation ->
                val screenWidth = resourcesProvider.screenWidth
                val divider = when (screenOrientation) {
                    ScreenOrientation.Landscape -> 4
                    ScreenOrientation.Portrait -> 2
                }
                // 80% of the screen width, split across the columns
                val gridSize = ((screenWidth / 100) * 80) / divider
                // Rows hold divider items each (2 in Portrait, 4 in Landscape), and the last row
                // may be shorter.
                mutableItems.update { ThemeItems.instance.allItems().chunked(divider) }
                mutableGridSize.update { gridSize.dp }
            }
        }
    }

    private fun resetChunks() {
        // Reads the catalog once, at construction.
        mutableChunks.update { ThemeCatalog.allThemeNames }
    }
}

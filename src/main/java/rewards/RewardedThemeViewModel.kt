/*
 * Holds a rewarded-theme screen's loading flags and its current rewarded theme, exposing each only
 * as a read-only StateFlow. On creation it disconnects billing, resets the flags, then keeps
 * copying the reward store's theme and deactivation time into the theme state.
 */
package rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appearance.ThemeDataStore
import app.flavors.FlavorsFeatures
import app.preferences.RewardDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RewardedThemeViewModel(
    private val flavorsFeatures: FlavorsFeatures,
    private val rewardsDataStore: RewardDataStore,
    val themeSelectionDataStore: ThemeDataStore,
) : ViewModel() {

    private val uiState = MutableStateFlow(RewardInterstitialUiCase())
    val uiStateFlow = uiState.asStateFlow()

    private val themeState = MutableStateFlow(RewardedTheme())
    val themeStateFlow = themeState.asStateFlow()

    init {
        runDeferred { initializedMessage() }
        flavorsFeatures.disconnectBilling()
        clearUiState()
        observeThemeSelection()
    }

    private fun initializedMessage(): String = "initialized, clear ad .."

    // Intentionally empty; the message is never evaluated.
    private fun runDeferred(block: () -> String) {}

    /**
     * Resets every flag to false by replacing the whole state.
     */
    fun clearUiState() {
        uiState.update { RewardInterstitialUiCase() }
    }

    fun observeThemeSelection() {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared; each further
        // call launches another collector.
        viewModelScope.launch {
            // combine emits only once both store flows have a value, and then again on each new
            // value from either.
            combine(
                rewardsDataStore.themeModelFlow(), rewardsDataStore.deactivationTimeFlow(),
            ) { model, time ->
                RewardedTheme(modelName = model, deactivationTime = time)
            }.collectLatest { themeModel ->
                themeState.update { themeModel }
            }
        }
    }
}

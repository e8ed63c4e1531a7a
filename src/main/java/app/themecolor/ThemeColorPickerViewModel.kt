/*
 * Holds color-picker state and turns the chosen colors into a theme request sent through
 * FeedbackMailer. The loading flag mirrors the loading flow of GeneralDataStore2, which is
 * collected on the IO dispatcher from construction on and posted to LiveData because it arrives
 * off the main thread. setSelectedColors converts HsvColor values into Compose Colors for
 * selectedColors. applyColors logs and stops on an empty list; otherwise it builds a summary with
 * the current theme on IO, then sends the email on Main.
 */
package app.themecolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appearance.ThemeDataStore
import app.chatui.EventLogger
import app.format.ColorFormat
import app.mail.FeedbackMailer
import app.preferences.GeneralDataStore2
import app.resources.StringResources
import app.chat3.UiText
import app.util.firstItemOf
import color.HsvColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import color.toColorInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class ThemeColorPickerViewModel(
    private val themeSelectionDataStore: ThemeDataStore,
    private val generalDataStoreFromPrefs: GeneralDataStore2,
    private val contactUsIntents: FeedbackMailer,
) : ViewModel() {

    /**
     * This is public and mutable, and setSelectedColors assigns value directly, so that call must
     * run on the main thread.
     */
    val selectedColors: MutableLiveData<List<Color>> = MutableLiveData()

    private val _loading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = _loading

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops the handling of an older emission when a newer one arrives, and
            // collection lasts until viewModelScope is cancelled.
            generalDataStoreFromPrefs.loadingFlow().collectLatest {
                _loading.postValue(it)
            }
        }
    }
    fun applyColors(list: List<Color>) {
        if (list.isEmpty()) {
            EventLogger.post(
                UiText.FormattedLogMessage(
                    StringResources.emptyColorListMessage
                )
            )
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val message = buildColorSummary(list)

            // The summary is built on IO, and only the mail call is moved back to the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                contactUsIntents.sendEmail(
                    subject = UiText.ContactUsEntry(
                        message = "Theme request, f:free, v:143"
                    ),
                    body = message,
                )
            }
        }
    }

    private suspend fun buildColorSummary(colors: List<Color>): String {
        val hexList = colors.map { ColorFormat.toHex(it.toArgb()) }
        // joinToString uses its default separator ", ", and no space follows the colon, so two
        // colors give "requested colors:" followed by the first hex, a comma and a space, then the
        // second hex.
        val requestedColors = colors.joinToString { ColorFormat.toHex(it.toArgb()) }
        val currentTheme = themeSelectionDataStore.themeState.firstItemOf()
        return "current: $currentTheme\n" +
                "requested colors:" + requestedColors
    }

    fun setSelectedColors(list: List<HsvColor>) {
        selectedColors.value = list.map {
            // Color(Int) reads the int as packed ARGB.
            Color(it.toColorInt())
        }
    }

}

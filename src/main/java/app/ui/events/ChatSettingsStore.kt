/*
 * Holds the one chat settings sheet state in a flow, where null means no sheet and each setter
 * replaces the whole value.
 */
package app.ui.events

import app.media.state.WhatsMediaDatesRange
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

object ChatSettingsStore {

    /**
     * Private and mutable, so outside code reads sheetState and changes the state only through
     * these methods.
     */
    private val state = MutableStateFlow<ChatSettingsState?>(null)
    val sheetState = state.asStateFlow()

    fun clear() {
        state.update{
            null
        }
    }

    fun selectContact(messageId: String) {
        state.update{
            ChatSettingsState.ContactSettings(messageId)
        }
    }

    /**
     * The callback is stored in the state value, not invoked here.
     */
    fun setMediaFilter(allDataRange: WhatsMediaDatesRange, currentSortingCriteria: SortingCriteria, onDataUpdated: (MediaTimeRangeFilter, SortingCriteria) -> Unit, currentFilterTimeRange: MediaTimeRangeFilter) {
        state.update{
            ChatSettingsState.MediaFilter(allDataRange, currentSortingCriteria, onDataUpdated, currentFilterTimeRange)

        }
    }

}

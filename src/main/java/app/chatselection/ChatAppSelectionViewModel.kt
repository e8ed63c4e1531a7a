/*
 * Merges the distinct package list with the notification criteria state into a ChatAppsSummary and
 * turns each summary into the settings menu items exposed through state. The init block collects
 * on the IO dispatcher for as long as viewModelScope is alive, and each emission replaces the
 * whole list.
 */
package app.chatselection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatui.ChatAppHelper
import app.receivedstate.CriteriaDataStore
import flags.FeatureFlags
import io.ChatAppsSummary
import io.MenuAction
import io.SubMainSettingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText
import app.preferences.PackageListRepository

class ChatAppSelectionViewModel(
    private val selectionDataStore: PackageListRepository,
    private val notificationCriteriaDataStore: CriteriaDataStore,
    private val chatAppUtils: ChatAppHelper,
) : ViewModel() {

    /**
     * Holds an empty list until both source flows have emitted once, so the screen shows no items
     * before then.
     */
    private val _state = MutableStateFlow<List<SubMainSettingItem>>(emptyList())
    val state: StateFlow<List<SubMainSettingItem>> = _state.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // combine emits only after each flow has produced a value, then again whenever either
            // one changes, and collectLatest drops the handling of an older summary if a newer one
            // arrives.
            selectionDataStore.getDistinctPackages().combine(
                notificationCriteriaDataStore.getNotificationStateFlow()
            ) { packageListDataStore, notificationCriteriaState ->
                val packageNames = chatAppUtils.buildPackSummary()
                logLazy { "apps with messages: $packageNames" }
                // Selected app names use joinToString's default ", " separator, so packages named
                // A and B give "A, B". buildPackSummary runs again on every emission.
                ChatAppsSummary(
                    packageListDataStore.joinToString {
                        chatAppUtils.getAppName(it)
                    },
                     UiText.FormattedLogMessage(notificationCriteriaState.getStatusRes()),
                    packageNames
                )
            }.collectLatest { summary ->
                updateSelectionState(summary)
            }
        }
    }

    /** Logging is disabled; [message] is never invoked. */
    private fun logLazy(message: () -> String) {}

    private fun updateSelectionState(summary: ChatAppsSummary) {
        // Always builds three items, in this order: app selection, received-message notifications
        // and auto delete. A fourth stats item is added only when the flag allows it.
        _state.update {
            buildList {
                add(
                    SubMainSettingItem(
                        title = UiText.FormattedLogMessage(StringResources.d0),
                        subTitle = UiText.ContactUsEntry(summary.selectedChatAppsNames),
                        iconRes = Drawables.n,
                        action = MenuAction.LaunchChangeChatAppSelection
                    )
                )

                add(
                    SubMainSettingItem(
                        title = UiText.FormattedLogMessage(StringResources.t),
                        subTitle = summary.receivedNotificationState,
                        iconRes = Drawables.y0,
                        action = MenuAction.LaunchReceivedMessageNotificationSettings
                    )
                )

                add(
                    SubMainSettingItem(
                        title = UiText.FormattedLogMessage(StringResources.D),
                        subTitle = UiText.FormattedLogMessage(StringResources.W3),
                        iconRes = Drawables.k,
                        action = MenuAction.LaunchAutoDeleteSettings
                    )
                )

                // The flag is read each time a summary arrives, so a change to it shows up only
                // with the next emission.
                if (FeatureFlags.isStatsEnabled()) {
                    add(
                        SubMainSettingItem(
                            title = UiText.ContactUsEntry("Stats"),
                            subTitle = UiText.ContactUsEntry(summary.appNamesWithCount),
                            action = MenuAction.OpenAppInSettings
                        )
                    )
                }
            }
        }

    }

}

/*
 * Backs a troubleshooting screen with two lists of FAQ rows exposed as StateFlows. items holds
 * permission rows built from live system checks: notification listener access, battery
 * optimization and, where supported, autostart. headers holds a fixed contact section.
 * Construction fills both lists and then registers a process-wide lifecycle observer. On each app
 * resume, that observer re-queries battery and notification-access state and passes the results to
 * updateItem, which swaps in a copy of the matching row only when its activation value changed.
 */
package settings.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import app.chatui.AppIntentHelper
import app.chatui.ScreenSizeHolder
import app.mail.ProblemReporter
import app.permission.NotificationListenerChecker
import autostart.dialog.AutoStartPermissionManager
import app.batteryopt.BatteryOptimizationUtils
import faq.FaqHeaderItem
import faq.FaqItem
import faq.FaqMessageNotReceivedItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import io.MenuAction
import app.resources.StringResources
import app.chat3.UiText

/**
 * The checkers are queried both when the lists are loaded and on every resume; resourceProvider
 * only supplies deviceInfo for the battery row's summary.
 */
class TroubleshootingViewModel(
    private val nlsPermissionChecker: NotificationListenerChecker,
    private val batteryOptimizationUtils: BatteryOptimizationUtils,
    private val contactUsImplementation: ProblemReporter,
    private val autoStartPermissionManager: AutoStartPermissionManager,
    private val menuActions: AppIntentHelper,
    private val resourceProvider: ScreenSizeHolder
) : ViewModel() {
    // All system data combined for UI
    private val _items = MutableStateFlow<List<FaqItem>>(emptyList())
    /**
     * After loading, the row order is: header, notification access row, header, battery row, then
     * the autostart row when supported. updateItem finds rows by action, not by position.
     */
    val items: StateFlow<List<FaqItem>> = _items

    private val _headers = MutableStateFlow<List<FaqItem>>(emptyList())
    /**
     * Kept apart from items so that loadInitialItems and updateItem never touch the contact rows.
     */
    val headers: StateFlow<List<FaqItem>> = _headers

    private val _notificationAccess = MutableStateFlow(false)
    val notificationAccess: StateFlow<Boolean> = _notificationAccess

    /**
     * lateinit because the observer is built inside init. onCleared assumes init finished;
     * otherwise reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var resumeObserver: LifecycleEventObserver

    init {
        runDeferred {
            initMessage()
        }
        // Both loads run synchronously before the observer is attached, so items is already
        // non-empty by the first resume event.
        loadContactItems()
        loadInitialItems()
        resumeObserver = object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // Refresh battery and notification access status when the app resumes
                if (event == Lifecycle.Event.ON_RESUME && _items.value.isNotEmpty()) {
                    // Battery is refreshed before notification access. Each call is a separate
                    // update, so the list can emit twice on one resume when both values changed.
                    updateItem(
                        batteryOptimizationUtils.isIgnoringBatteryOptimizations(),
                        MenuAction.IgnoreBatteryOptimization
                    )
                    updateItem(
                        nlsPermissionChecker.isNotificationAccessEnabled(),
                        MenuAction.OpenNotificationAccessSetting
                    )
                }
            }
        }
        // LifecycleRegistry replays events up to the current state to a new observer. If the
        // process is already resumed, this delivers ON_RESUME at once and triggers a refresh.
        ProcessLifecycleOwner.get().lifecycle.addObserver(resumeObserver)
    }

    override fun onCleared() {
        // ProcessLifecycleOwner lives as long as the process, so without this removal it would
        // keep holding the observer and, through it, this view model.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(resumeObserver)
        super.onCleared()
    }

    // Logging hook; its body is empty, so the message is never built
    private fun runDeferred(block: () -> String) {
    }

    // Debug log
    private fun initMessage() = "initialized .."

    // Status text for an item's activation state
    fun statusFor(active: Boolean?): UiText = when (active) {
        // updateItem reuses this mapping to rebuild summaryText whenever a row's state changes.
        true -> UiText.DynamicString("")
        false -> UiText.FormattedLogMessage(
            StringResources.off)
        null -> UiText.FormattedLogMessage(
            StringResources.unknown)
    }

    /** Loads system permission items (runtime checks) */
    fun loadInitialItems() {
        // Notification access
        val notificationAccessEnabled = nlsPermissionChecker.isNotificationAccessEnabled()
        val notificationAccessItemName =
                UiText.FormattedLogMessage(StringResources.notification_access)
        val notificationAccessStatus =
                statusFor(nlsPermissionChecker.isNotificationAccessEnabled())
        // Named arguments put the status into summaryText and leave out a subtitle, unlike the
        // battery row, which also carries a device-specific summary.
        val notificationAccessItem = FaqMessageNotReceivedItem(
            notificationAccessEnabled,
            notificationAccessItemName,
            summaryText = notificationAccessStatus,
            action = MenuAction.OpenNotificationAccessSetting
        )

        // Battery optimization
        val batteryOptimizationItemName =
                UiText.FormattedLogMessage(StringResources.ignore_battery_optimization)
        val batteryOptimizationStatus =
                statusFor(batteryOptimizationUtils.isIgnoringBatteryOptimizations())
        val batteryOptimizationItemEnabled = batteryOptimizationUtils.isIgnoringBatteryOptimizations()
        // Embeds resourceProvider.deviceInfo into the needs_to_be_off text, so this summary
        // differs between devices.
        val batteryOptimizationItemSummary = UiText.FormattedLogMessage(
            StringResources.needs_to_be_off,
            resourceProvider.deviceInfo
        )
        // The positional arguments are, in order: activation flag, title, device summary, status
        // text, action.
        val batteryOptimizationItem = FaqMessageNotReceivedItem(
            batteryOptimizationItemEnabled,
            batteryOptimizationItemName,
            batteryOptimizationItemSummary,
            batteryOptimizationStatus,
            MenuAction.IgnoreBatteryOptimization
        )

        // Optional autostart item
        val autoStartItem = if (AutoStartPermissionManager.isAutoStartSupported()) {
            val autoStartItemName =
                    UiText.FormattedLogMessage(StringResources.autostart)
            val autoStartItemSummary = UiText.FormattedLogMessage(
                StringResources.needs_to_be_allowed,
                AutoStartPermissionManager.autoStartPackageName()
            )
            // This row's state is not checked, so its status is always the unknown text.
            val autoStartStatus = statusFor(null)
            // No activation value is passed, so the constructor default applies. Within this
            // class, updateItem is only called for the battery and notification-access actions,
            // never for LaunchAutoStartSettings.
            FaqMessageNotReceivedItem(
                titleText = autoStartItemName,
                subTitleText = autoStartItemSummary,
                summaryText = autoStartStatus,
                action = MenuAction.LaunchAutoStartSettings
            )
        } else null

        // Update items in flow atomically
        _items.update {
            // This replaces the whole list, so calling loadInitialItems again resets the rows
            // instead of duplicating them.
            listOf(
                FaqHeaderItem(
                    UiText.FormattedLogMessage(StringResources.notification_access_header)
                ),
                notificationAccessItem,
                FaqHeaderItem(
                    UiText.FormattedLogMessage(StringResources.battery_optimization_header)
                ),
                batteryOptimizationItem
            )
        }
        // Added in a second update, so collectors may briefly see the list without the autostart
        // row. It always ends up last.
        autoStartItem?.let { autoStartItem ->
            _items.update { it.toMutableList().apply { add(autoStartItem) } }
        }

    }

    /** Loads static contact item (always available) */
    fun loadContactItems() {
        // Contact rows are never refreshed, because updateItem only edits _items.
        _headers.update {
            listOf(
                FaqHeaderItem(
                    UiText.FormattedLogMessage(StringResources.app_contact)
                ),
                FaqMessageNotReceivedItem(
                    titleText = UiText.FormattedLogMessage(StringResources.contact_us_title),
                    summaryText = UiText.FormattedLogMessage(StringResources.contact_us_summary),
                    action = MenuAction.ContactUs
                )
            )
        }
    }

    /** Updates the activation state and status text of the item for [action] */
    fun updateItem(isActivated: Boolean?, action: MenuAction) {
        // update can rerun this lambda if another caller changes the list concurrently. It
        // therefore builds only from currentList and has no side effects apart from the no-op log.
        _items.update { currentList ->
            val mutableList = currentList.toMutableList()

            // Find previous item with the same action
            val previousMessageItem = currentList
                .filterIsInstance<FaqMessageNotReceivedItem>()
                .find { it.action == action }

            runDeferred {
                "updating: ${action.name}, is null? ${previousMessageItem == null}, " +
                        "new value: $isActivated, old value: ${previousMessageItem?.isActivated}"
            }

            // Replace the item only when its state changed
            if (previousMessageItem != null && previousMessageItem.isActivated != isActivated) {
                // indexOf compares by equality and returns the first equal row, which is the same
                // row that find returned above. Example: the battery row sits at index 3 with
                // isActivated false and a resume reports true. Index 3 becomes a copy with true
                // and with summaryText from statusFor(true).
                val index = mutableList.indexOf(previousMessageItem)
                mutableList[index] = previousMessageItem.copy(
                    isActivated = isActivated,
                    summaryText = statusFor(isActivated)
                )
            }

            // When nothing changed, or no row has this action, the returned list is equal to the
            // old one. StateFlow compares values by equality, so collectors receive no emission.
            mutableList
        }
    }
}

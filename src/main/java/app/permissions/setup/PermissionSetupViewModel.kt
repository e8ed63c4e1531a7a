/*
 * Backs a permission-setup screen by exposing one-shot prompt flags as LiveData and a settings
 * menu as a StateFlow of SubMainSettingItem. A process-wide ON_RESUME observer re-reads the
 * battery-optimization and notification-listener status into MutableStateFlows. Those flows are
 * combined into a PermissionState, and the menu list is rebuilt from it on Dispatchers.IO. Menu
 * taps come back through onAction, which either raises a prompt flag for the UI or opens a
 * settings screen. The observer is registered in init and removed in onCleared.
 */
package app.permissions.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.batteryopt.BatteryOptimizationUtils
import app.chatui.AppIntentHelper
import app.chatui.EventLogger
import app.chatui.ToastLength
import app.permission.NotificationListenerChecker
import app.util.logException
import autostart.dialog.AutoStartPermissionManager
import io.ButtonStyle
import io.MenuAction
import io.SubMainSettingItem
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PermissionSetupViewModel(
    private val batteryOptimizationUtils: BatteryOptimizationUtils,
    private val nlsPermissionChecker: NotificationListenerChecker,
    private val autoStartPermissionManager: AutoStartPermissionManager,
    private val menuActions: AppIntentHelper
) : ViewModel() {
    /**
     * Set true when battery optimization is still active, so the screen can show its exemption
     * prompt; it stays true until resetBatteryPrompts clears it.
     */
    private val batteryPromptRequest = MutableLiveData<Boolean>()
    val batteryPrompt: LiveData<Boolean> = batteryPromptRequest

    /**
     * Set true in place of batteryPromptRequest when the app is already exempt; each
     * handleBatteryOptimization call raises exactly one of the two flags.
     */
    private val batteryAlreadyIgnored = MutableLiveData<Boolean>()
    val batteryAlreadyIgnoredLive: LiveData<Boolean> = batteryAlreadyIgnored
    private val autoStartPromptRequest = MutableLiveData<Boolean>()
    val autoStartPrompt: LiveData<Boolean> = autoStartPromptRequest

    /**
     * All three start false, so the first combined emission builds the menu with everything shown
     * as ungranted until a resume refresh writes the real values.
     */
    private val autoStartState = MutableStateFlow(false)
    private val batteryIgnoredState = MutableStateFlow(false)
    private val notificationAccessState = MutableStateFlow(false)

    private val menuItems = MutableStateFlow<List<SubMainSettingItem>>(emptyList())
    val menuItemsFlow = menuItems.asStateFlow()

    /**
     * Kept so onCleared can detach this same instance; the process lifecycle outlives the
     * ViewModel and would otherwise hold it and keep running the checks.
     */
    private var processObserver: LifecycleEventObserver? = null

    init {
        emitLog { "initialized .." }
        // Raises the POST_NOTIFICATIONS request of the screen once; its result clears the flag.
        autoStartPromptRequest.value = true
        observeLifecycle()
        startStateCollection()
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun handleBatteryOptimization() {
        if (batteryOptimizationUtils.isIgnoringBatteryOptimizations()) {
            batteryAlreadyIgnored.value = true
        } else {
            batteryPromptRequest.value = true
        }
    }

    fun requestAutoStart() {
        // The lambda handles a failed launch: it records the exception with the device brand in
        // Crashlytics, shows a long toast, then falls back to menuActions.openSettings.
        autoStartPermissionManager.launch { exception: Exception, message: String? ->
            emitLog { "failure launching: $exception" }
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.logException(
                exception,
                "While launching auto start intent for brand: " +
                        "${AutoStartPermissionManager.getBrand()}, Extra message: $message"
            )
            EventLogger.showToast(
                UiText.FormattedLogMessage(
                    StringResources.autoStartLaunchFailed
                ),
                ToastLength.Long
            )
            menuActions.openSettings()
        }
    }

    fun requestBatteryExemption() {
        batteryOptimizationUtils.openBatteryOptimizationSettings()
    }

    fun dismissAutoStartPrompt() {
        autoStartPromptRequest.value = false
    }

    fun openAppSettings() {
        menuActions.openAppSettings()
    }

    fun openNotificationAccessSettings() {
        nlsPermissionChecker.openNotificationSettings()
    }

    private fun observeLifecycle() {
        // LifecycleRegistry replays events up to the current state, so if the process is already
        // resumed, the ON_RESUME branch runs during init and fills the states at once; adding the
        // observer needs the main thread.
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    emitLog { "on updating" }
                    // Both checks rerun on every resume, so returning from a system settings
                    // screen picks up a change; StateFlow drops equal values, so an unchanged
                    // result does not rebuild the menu.
                    val ignored = batteryOptimizationUtils.isIgnoringBatteryOptimizations()
                    batteryIgnoredState.value = ignored
                    emitLog { "is ignored? $ignored" }
                    val isGranted = nlsPermissionChecker.isNotificationAccessEnabled()
                    notificationAccessState.value = isGranted
                }
            }.also { processObserver = it }
        )
    }

    override fun onCleared() {
        processObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        processObserver = null
        super.onCleared()
    }

    private fun startStateCollection() {
        viewModelScope.launch(Dispatchers.IO) {
            // combine waits for a value from each source, and StateFlows always have one, so a
            // list is built at once; collectLatest cancels a build still running when a newer
            // state arrives.
            combine(
                notificationAccessState,
                autoStartState,
                batteryIgnoredState
            ) { notificationGranted, autoStartEnabled, batteryOptimized ->
                PermissionState(
                    isNotificationAccessEnabled = notificationGranted,
                    isAutoStartPermitted = autoStartEnabled,
                    isBatteryIgnored = batteryOptimized
                )
            }.collectLatest { state ->
                buildMenuItems(state)
            }
        }
    }

    /**
     * Uses postValue so it can be called off the main thread; the values land on a later main-loop
     * pass, so a read right after the call still sees the old flags.
     */
    fun resetBatteryPrompts() {
        batteryPromptRequest.postValue(false)
        batteryAlreadyIgnored.postValue(false)
    }

    private fun buildMenuItems(state: PermissionState) {
        val items = mutableListOf<SubMainSettingItem>()
        // Example: with notification access granted, the summary is permissionGranted in Positive
        // style; when it is denied, the summary is permissionNotGranted in Negative style.
        items.add(
            SubMainSettingItem(
                titleRes = StringResources.notificationAccessTitle,
                subTitleRes = StringResources.notificationAccessDescription,
                iconRes = Drawables.notificationAccessIcon,
                action = MenuAction.OpenNotificationAccessSetting,
                summaryTextRes = if (state.isNotificationAccessEnabled) {
                    StringResources.permissionGranted
                } else {
                    StringResources.permissionNotGranted
                },
                summaryTextType = if (state.isNotificationAccessEnabled) {
                    ButtonStyle.Positive
                } else {
                    ButtonStyle.Negative
                }
            )
        )
        val manager = AutoStartPermissionManager
        val isAutoStartPermittable = manager.isAutoStartAvailable()
        // The auto-start row is added only when the manager reports it available, so the list has
        // three or four items and row positions are not fixed.
        if (isAutoStartPermittable) {
            val brand = AutoStartPermissionManager.getBrand()
            items.add(
                SubMainSettingItem(
                    titleRes = StringResources.autoStartTitle,
                    subTitle = UiText.FormattedLogMessage(
                        StringResources.autoStartDescription,
                        brand.name
                    ),
                    iconRes = Drawables.autoStartIcon,
                    action = MenuAction.LaunchAutoStartSettings
                )
            )
        }
        // This row shows its state through isChecked rather than through a summary text.
        items.add(
            SubMainSettingItem(
                titleRes = StringResources.batteryOptimizationTitle,
                isChecked = state.isBatteryIgnored,
                iconRes = Drawables.batteryOptimizationIcon,
                action = MenuAction.IgnoreBatteryOptimization
            )
        )
        items.add(
            SubMainSettingItem(
                titleRes = StringResources.appSettingsTitle,
                subTitleRes = StringResources.appSettingsDescription,
                iconRes = Drawables.appSettingsIcon,
                action = MenuAction.OpenAppInSettings
            )
        )
        // Assigned from the IO coroutine; MutableStateFlow accepts writes from any thread.
        menuItems.value = items
    }

    // Intentionally a no-op.
    private fun emitLog(messageSupplier: () -> String) {
    }

    /**
     * Maps each tapped menu action to its handler; any other MenuAction value is ignored.
     */
    fun onAction(action: MenuAction) {
        when (action) {
            MenuAction.IgnoreBatteryOptimization -> {
                handleBatteryOptimization()
            }

            MenuAction.LaunchAutoStartSettings -> {
                requestAutoStart()
            }

            MenuAction.OpenAppInSettings -> {
                openAppSettings()
            }

            MenuAction.OpenNotificationAccessSetting -> {
                openNotificationAccessSettings()
            }

            else -> {}
        }
    }
}

/** The three checks one menu build reads. */
data class PermissionState(
    val isNotificationAccessEnabled: Boolean,
    val isAutoStartPermitted: Boolean,
    val isBatteryIgnored: Boolean,
)

/*
 * Builds the settings screen's item list by merging a stored menu flag, permission states and a
 * consent flag, and exposes it as a StateFlow. A notification-permission flow and resume-time
 * checks for battery optimization and notification access feed three boolean flags. These are
 * combined into dataPolicyEnabled, which then joins the datastore flag and consentApplicable in
 * buildMenuItems. UI actions arrive through handleAction, and the policy dialog's visibility is
 * published through LiveData. A process lifecycle observer is added in init and removed in
 * onCleared.
 */
package app.autodelete.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore

import app.autodelete.model.MainSettingsItemsProviders
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.AppIntentHelper
import app.mail.FeedbackMailer
import app.mail.SupportReportBuilder
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import avatar.AvatarController
import io.SettingItem
import io.SettingsEvent
import permissions.PermissionResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * Every collector is launched in viewModelScope from init, so all of them are cancelled when the
 * view model is cleared.
 */
class SettingsViewModel(
    private val generalDatastore: GeneralDataStore,
    private val contactUsIntents: FeedbackMailer,
    private val mainSettingsItemsProviders: MainSettingsItemsProviders,
    private val notificationPermission: NotificationPermissionHelper,
    private val batteryOptimizationUtils: BatteryOptimizationUtils,
    private val notificationListenerPermissionUtils: NotificationAccessChecker,
    private val contactUsDataGenerator: SupportReportBuilder,
    private val adsUtilsRepository: AvatarController,
    private val menuActions: AppIntentHelper
) : ViewModel() {

    companion object {
        fun getInitLogMessage() = "initialized ..."
        fun getResumeLogMessage() = "Update values on resume .."
    }

    /**
     * Holds an empty list until observeMenuItems first emits, so the UI can briefly render no
     * items.
     */
    private val mutableItems = MutableStateFlow<List<SettingItem>>(emptyList())
    val items: StateFlow<List<SettingItem>> = mutableItems.asStateFlow()

    // Signals whether the data policy is shown
    private val policyEvent = MutableLiveData<Boolean>()
    val policyEventLiveData: LiveData<Boolean> get() = policyEvent

    /**
     * All flags start false, so dataPolicyEnabled stays false until the notification, battery and
     * listener sources have each reported true.
     */
    private val dataPolicyEnabled = MutableStateFlow(false)
    private val consentApplicable = MutableStateFlow(false)
    private val notificationEnabled = MutableStateFlow(false)
    private val batteryOptimizationEnabled = MutableStateFlow(false)
    private val notificationListenerEnabled = MutableStateFlow(false)

    /**
     * Uses the process-wide lifecycle, so refreshState runs when the whole app comes to the
     * foreground, not just this screen. An observer added while the process is already resumed
     * receives ON_RESUME at once, which gives the first refresh.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshState()
        }
    }

    /**
     * Starting a collector before the flags it combines are fed loses nothing, because each
     * StateFlow hands its current value to new collectors.
     */
    init {
        logLazy { getInitLogMessage() }
        observeMenuItems()
        observeConsentStatus()
        registerLifecycleObserver()
        observeConsentFlags()
        observeItems()
    }

    // Logging is disabled; messages are never built
    private fun logLazy(message: () -> String) {
    }

    private fun consentLogMessage(applicable: Boolean) =
        "is consent applicable? $applicable"

    fun registerLifecycleObserver() =
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

    fun handleAction(action: SettingsEvent) {
        when (action) {
            SettingsEvent.ContactUs -> {
                // The report is built off the main thread, and sendEmail is then called back on
                // Main.
                viewModelScope.launch(Dispatchers.IO) {
                    val report = contactUsDataGenerator.buildReport()
                    withContext(Dispatchers.Main) {
                        contactUsIntents.sendEmail(body = report)
                    }
                }
            }
            SettingsEvent.ToggleDataPolicy -> {
                // With postValue, delivery to observers happens later on the main thread, and when
                // several values are posted before delivery only the last one arrives.
                policyEvent.postValue(true)
            }
            SettingsEvent.RevokeConsent -> {
                viewModelScope.launch {
                    adsUtilsRepository.syncAvatar()
                }
            }
            SettingsEvent.OpenPrivacyPolicy -> {
                menuActions.openSupportScreen()
            }

        }
    }

    fun dismissPolicyEvent() {
        policyEvent.postValue(false)
    }

    private fun observeConsentFlags() {
        viewModelScope.launch {
            // dataPolicyEnabled is true only while all three flags are true.
            combine(
                notificationEnabled,
                batteryOptimizationEnabled,
                notificationListenerEnabled
            ) { notifications, battery, listener ->
                notifications && battery && listener
            }.collectLatest { newValue ->
                dataPolicyEnabled.update { newValue }
            }
        }
    }
    private fun observeItems() {
        viewModelScope.launch {
            // Each boolean from getMessages is stored as consentApplicable, which feeds the third
            // input of buildMenuItems.
            adsUtilsRepository.getMessages().collectLatest { isConsentApplicable ->
                logLazy { consentLogMessage(isConsentApplicable) }
                consentApplicable.update { isConsentApplicable }
            }
        }
    }

    private fun observeConsentStatus() {
        viewModelScope.launch {
            // Each emission sets the flag to whether the permission is granted. If the helper returns
            // no flow, the flag stays false and dataPolicyEnabled can never become true.
            notificationPermission.getPermissionStateFlow()?.collectLatest { event ->
                notificationEnabled.update { (event as PermissionResult).isAllGranted }
            }
        }
    }
    private fun observeMenuItems() {
        viewModelScope.launch {
            // combine waits until every source has emitted once. The two StateFlows emit
            // immediately, so the first list waits only on the datastore flow. For example, a
            // stored flag with policy true and applicable false yields buildMenuItems(flag, true,
            // false).
            combine(
                generalDatastore.getMenuFlagFlow(),
                dataPolicyEnabled,
                consentApplicable
            ) { menuConsentValue, policyEnabled, applicable ->
                mainSettingsItemsProviders.buildMenuItems(
                    menuConsentValue,
                    policyEnabled,
                    applicable
                )
            }.collectLatest { menuItems ->
                mutableItems.update { menuItems }
            }
        }
    }
    /**
     * Both checks run synchronously on the calling thread. StateFlow ignores an update with an
     * equal value, so an unchanged permission causes no rebuild.
     */
    fun refreshState() {
        logLazy { getResumeLogMessage() }
        batteryOptimizationEnabled.update { batteryOptimizationUtils.isIgnoringBatteryOptimizations() }
        notificationListenerEnabled.update { notificationListenerPermissionUtils.isNotificationAccessEnabled() }
    }

    override fun onCleared() {
        super.onCleared()
        // The observer must be removed because ProcessLifecycleOwner outlives this view model.
        // Otherwise resume events would keep calling refreshState on a cleared instance.
        try {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        } catch (e: Exception) { }
    }
}

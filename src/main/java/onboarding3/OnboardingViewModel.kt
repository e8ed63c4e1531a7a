/*
 * Holds the onboarding screen state as StateFlows for the UI, fed by data-store flows, permission
 * helpers and a process-wide resume hook. The init block starts one collector per source in
 * viewModelScope. Most collectors copy a source into a private MutableStateFlow, and two combine
 * blocks build the permission page list and the resume prompt from several of them.
 * refreshPermissionState re-reads notification access and battery optimization on each process
 * ON_RESUME. Those values pass through combineAllowed into permissionItems and then into
 * batteryRequested.
 */
package onboarding3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.batteryopt.BatteryOptimizationSettings
import app.batteryopt.BatteryOptimizationUtils
import app.navigation.AppDestination
import onboardingitems.OnboardingItemsBuilder
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.permission.PermissionManager
import app.preferences.GeneralDataStore2
import app.util.DateFormats
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import onboarding.OnboardingStepsProvider
import onboarding.PermissionPageItem
import onboarding.Screen
import permissions.PermissionResult

class OnboardingViewModel(
    notificationListenerPermissionUtils: NotificationAccessChecker,
    private val generalDSFromPrefs: GeneralDataStore2,
    private val onBoardingItemsBuilder: OnboardingItemsBuilder,
    private val generalDataStore: GeneralDataStore,
    private val batteryOptimizationUtils: BatteryOptimizationUtils,
    private val storagePermissionUtils: PermissionManager,
    private val permissionPageItemProvider: OnboardingStepsProvider,
    private val notificationPermission: NotificationPermissionHelper,
    private val batteryOptimizationDatastore: BatteryOptimizationSettings,

    ) : ViewModel() {

    private val notificationListenerUtils = notificationListenerPermissionUtils

    private val _pageItems = MutableStateFlow<List<Screen>>(emptyList())
    val pageItems: StateFlow<List<Screen>> = _pageItems.asStateFlow()

    /**
     * Starts true, so the first permission list is built as if notification access were granted,
     * until refreshPermissionState reads the real value.
     */
    private val _allowed = MutableStateFlow(true)
    val allowed: StateFlow<Boolean> = _allowed.asStateFlow()

    /**
     * Stays null until hasPermissionFlow emits for the first time.
     */
    private val _pendingItem = MutableStateFlow<AppDestination?>(null)
    val pendingItem: StateFlow<AppDestination?> = _pendingItem.asStateFlow()
    private val _batteryOptimized = MutableStateFlow(false)
    private val _storageGranted = MutableStateFlow(false)
    private val _notificationGranted = MutableStateFlow(false)
    val notificationGranted: StateFlow<Boolean> = _notificationGranted.asStateFlow()
    private val _permissionItems = MutableStateFlow<List<PermissionPageItem>>(emptyList())
    val permissionItems: StateFlow<List<PermissionPageItem>> = _permissionItems.asStateFlow()
    private val _notificationRequested = MutableStateFlow(false)
    private val _selectedPage = MutableStateFlow<Screen?>(null)
    val selectedPage: StateFlow<Screen?> = _selectedPage.asStateFlow()
    private val _batteryRequested = MutableStateFlow(false)
    val batteryRequested: StateFlow<Boolean> = _batteryRequested.asStateFlow()
    private val _batteryChecked = MutableStateFlow(false)

    /**
     * Set only by the delayed collector in combinePendingItem and cleared only by resetResumed.
     */
    private val _resumed = MutableStateFlow(false)

    /** RESUME HANDLING **/
    val resumed: StateFlow<Boolean> = _resumed.asStateFlow()

    /**
     * Kept so onCleared can detach it, because the process lifecycle outlives this ViewModel and
     * would otherwise keep a reference to it.
     */
    private var processObserver: LifecycleEventObserver? = null


    /**
     * updateAllowed runs first, while every grant flag still holds its initial false, so pageItems
     * is first built from false.
     */
    init {
        updateAllowed()
        watchPendingItem()
        watchNotificationAccess()
        observeLifecycle()
        watchSelectedPage()
        combineAllowed()
        observeStoragePermission()
        watchPermissionItems()
        watchNotificationState()
        combinePendingItem()
    }

    private fun combinePendingItem() {
        viewModelScope.launch {
            // Emits only after all four sources have emitted once, then again whenever any of them
            // changes.
            combine(
                _storageGranted, // true = enabled, false = not enabled
                batteryOptimizationDatastore.batteryCheckedFlow(),
                batteryOptimizationDatastore.lastCheckedFlow(),
                generalDSFromPrefs.lastResumedFlow()
            ) { notifEnabled, storageEnabled, lastChecked, lastResumed ->
                !notifEnabled && !storageEnabled && (
                        if (lastChecked != null) {
                            // The battery check time takes precedence, and the last resume time is
                            // used only when no check has been stored. The result is true when the
                            // first two inputs are false and daysBetween gives 7 or more.
                            DateFormats.daysBetween(
                                lastChecked,
                                System.currentTimeMillis()
                            ) >= 7
                        } else {
                            DateFormats.daysBetween(
                                lastResumed,
                                System.currentTimeMillis()
                            ) >= 7
                        }
                        )
            }.collectLatest { shouldShowResume ->
                delay(2000)
                // collectLatest cancels the pending delay when a new value arrives. If values come
                // at 0 s and 1.5 s, only the second is written, at 3.5 s.
                _resumed.update { shouldShowResume }
            }
        }
    }


    private fun watchPendingItem() {
        // Runs on the main dispatcher and maps true to Granted and anything else to Denied.
        viewModelScope.launch(Dispatchers.Main) {
            generalDSFromPrefs.hasPermissionFlow().collectLatest { hasPermission ->
                _pendingItem.update {
                    if (hasPermission) AppDestination.Granted else AppDestination.Denied
                }
            }
        }
    }

    private fun watchNotificationAccess() {
        viewModelScope.launch {
            generalDataStore.notificationAccessFlow()
                .collectLatest { granted ->
                    _batteryOptimized.update {
                        granted
                    }
                }

        }
    }

    private fun observeLifecycle() {
        // A newly added observer is sent the events up to the current process state, so ON_RESUME
        // fires at once if the app is already in the foreground.
        ProcessLifecycleOwner.get().lifecycle
            .addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    refreshPermissionState()
                }
            }.also { processObserver = it })
    }

    private fun watchSelectedPage() {
        viewModelScope.launch {
            // If the helper returns no flow, nothing is collected and _notificationGranted stays
            // false.
            notificationPermission.getPermissionStateFlow()?.collectLatest { state ->
                _notificationGranted.update { (state as PermissionResult).isAllGranted }
            }
        }
    }

    private fun combineAllowed() {
        viewModelScope.launch {

            // For example, if the notification state is false, access is true and storage is
            // false, the provider is asked for items with bigTextGranted=false, accessGranted=true
            // and storageGranted=false.
            combine(_notificationGranted, _allowed, _storageGranted) { notifState, a, c ->
                permissionPageItemProvider.permissionItemsFor(
                    accessGranted = a,
                    storageGranted = c,
                    bigTextGranted = notifState
                )
            }.collectLatest { list ->
                _selectedPage.update { null }
                // The selection is cleared before the new list is published, so a selected page
                // never points into the replaced list.
                _permissionItems.update { list }
            }
        }
    }

    /**
     * StateFlow drops values equal to the current one, so a resume that finds nothing changed does
     * not rebuild permissionItems. The selection is still cleared.
     */
    fun refreshPermissionState() {
        _selectedPage.update { null }
        _allowed.update { notificationListenerUtils.isNotificationAccessEnabled() }
        _storageGranted.update { batteryOptimizationUtils.isIgnoringBatteryOptimizations() }
    }

    private fun observeStoragePermission() {
        viewModelScope.launch {
            storagePermissionUtils.collectPermissionState { granted ->
                _notificationRequested.update { granted }
            }
        }
    }

    private fun watchPermissionItems() {
        viewModelScope.launch {
            // all() is true for an empty list, so batteryRequested becomes true right after init,
            // before the first permission list arrives.
            _permissionItems.collectLatest { list ->
                _batteryRequested.update { list.all { it.isChecked } }
            }
        }
    }

    private fun watchNotificationState() {
        viewModelScope.launch {
            batteryOptimizationDatastore.batteryCheckedFlow().collectLatest { bool ->
                _batteryChecked.update { bool }
            }
        }
    }

    fun updateAllowed() {
        // Reads the flags once; later changes to them do not rebuild pageItems unless this is
        // called again.
        _pageItems.update { onBoardingItemsBuilder.build(_notificationGranted.value && _storageGranted.value && _notificationGranted.value) }
    }

    fun refreshStorageState() {
        // The data-store write runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            generalDSFromPrefs.saveStorageState(false)
        }
    }

    fun loadBatteryOptimization() {
        viewModelScope.launch {
            batteryOptimizationDatastore.load()
        }
    }

    fun resetBatteryOptimization() {
        viewModelScope.launch {
            batteryOptimizationDatastore.reset()
        }
    }

    fun resetResumed() {
        _resumed.update { false }
    }

    override fun onCleared() {
        // Detaching here matches the single addObserver call in observeLifecycle.
        processObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        processObserver = null
        super.onCleared()
    }

}

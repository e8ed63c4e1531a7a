/*
 * Keeps the navigation drawer's screen state in a StateFlow and turns drawer clicks and permission
 * results into use case calls. Construction starts two coroutines: one runs the notification-state
 * use case on IO, and the other feeds drawer items into the state. Use case callbacks raise the
 * dialog and permission flags, and hideDialog or onPermissionResult clear them once the UI reports
 * back.
 */
package app.navigation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.events.ChatSettingsStore
import app.ui.events.SnackBarEvent
import app.ui.events.showSnackBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navdrawer.ModalNavDrawerScreenState
import app.navdrawer.DrawerDialog
import app.navdrawer.NavItemAction
import app.navdrawer.NavItemClickAction
import app.permission.NotificationPermissionHelper
import app.resources.StringResources
import app.chat3.UiText
import usecase.GetNavDrawerItemsUseCase
import usecase.NavItemActionUseCase
import usecase.ObserveNotificationStateUseCase
import app.util.AppUtils

class NavDrawerViewModel(
    private val notificationPermission: NotificationPermissionHelper,
    private val changeChatHeadStateByNotificationStateUseCase: ObserveNotificationStateUseCase,
    private val getNavDrawerItemsUseCase: GetNavDrawerItemsUseCase,
    private val navItemActionUseCase: NavItemActionUseCase,
) :
    ViewModel() {
    /**
     * Every change goes through update, which applies each copy atomically, so callbacks from IO
     * and main coroutines do not lose each other's changes.
     */
    private val _state = MutableStateFlow(ModalNavDrawerScreenState())
    val screenState: StateFlow<ModalNavDrawerScreenState> = _state.asStateFlow()


    /**
     * Runs at construction, so both coroutines start as soon as the view model exists; they end
     * when viewModelScope is cancelled.
     */
    init {
        initChatHeadState()
        observeNavDrawerItems()
    }

    fun initChatHeadState() {
        viewModelScope.launch(Dispatchers.IO) {
            changeChatHeadStateByNotificationStateUseCase.execute()
        }
    }

    fun observeNavDrawerItems() {
        viewModelScope.launch {
            // Each time the use case invokes this callback, the new items replace the previous
            // list in state.
            getNavDrawerItemsUseCase.execute { drawerItems ->
                _state.update {
                    it.copy(drawerItems = drawerItems)
                }
            }
        }
    }

    fun dismissBottomSheet() {
        // Clears only the shared ChatSettingsStore and leaves the screen state untouched.
        ChatSettingsStore.clear()
    }

    /**
     * Each branch resets only the flag of the dialog being dismissed.
     */
    fun hideDialog(navDialogsType: DrawerDialog) {
        when (navDialogsType) {
            DrawerDialog.AskForUpgrade -> {
                _state.update {
                    it.copy(showAskForUpgradeDialog = false)
                }
            }

            DrawerDialog.ChatHeadPermission -> {
                _state.update {
                    it.copy(showChatHeadRequestPermissionDialog = false)
                }
            }
        }
    }

    /**
     * Suspends while the use case handles the selection; if it invokes the callback, the UI is
     * asked to request notification permission.
     */
    suspend fun executeNavAction() {
        navItemActionUseCase.onSelect {
            _state.update { state ->
                state.copy(showAskForNotificationPermission = true)
            }
        }
    }

    /**
     * The request flag is cleared on every version, but the permission is checked again only on
     * Tiramisu or higher, where a grant retries the nav action and a denial shows a snackbar.
     */
    fun onPermissionResult() {
        _state.update { state ->
            state.copy(showAskForNotificationPermission = false)
        }
        if (AppUtils.isTiramisuOrHigher()) {
            viewModelScope.launch {
                when (notificationPermission.hasPostNotificationsPermission()) {
                    true -> {
                        executeNavAction()
                    }

                    false -> {
                        showSnackBar(
                            SnackBarEvent(message = UiText.FormattedLogMessage(StringResources.notificationPermissionDenied))
                        )
                    }
                }
            }
        }
    }

    fun onClickAction(action: NavItemAction.ClickAction) {
        // Share and Rate run directly on the caller's thread, while the notification toggle needs
        // a coroutine because executeNavAction suspends.
        when (action.navItemClickAction) {
            NavItemClickAction.Share -> {
                navItemActionUseCase.share()
            }

            NavItemClickAction.Rate -> {
                navItemActionUseCase.rate()
            }

            NavItemClickAction.ToggleChatHead -> {
                toggleChatHead()
            }

            NavItemClickAction.ToggleNotifications -> {
                viewModelScope.launch {
                    executeNavAction()
                }
            }
        }

    }

    /**
     * Back from the overlay or bubble settings: the toggle runs again without raising a dialog,
     * so the chat head turns on if the permission was granted.
     */
    fun onOverlayPermissionResult() {
        viewModelScope.launch(Dispatchers.IO) {
            navItemActionUseCase.onAction(onAskForUpgrade = {}, onChatHeadPermission = {})
        }
    }

    /**
     * Launched on IO; the use case decides which callback fires, and each one raises a single
     * dialog flag.
     */
    fun toggleChatHead() {
        viewModelScope.launch(Dispatchers.IO) {
            navItemActionUseCase.onAction(
                onAskForUpgrade = {
                    _state.update {
                        it.copy(showAskForUpgradeDialog = true)
                    }
                },
                onChatHeadPermission = {
                    _state.update {
                        it.copy(showChatHeadRequestPermissionDialog = true)
                    }
                }
            )
        }
    }
}

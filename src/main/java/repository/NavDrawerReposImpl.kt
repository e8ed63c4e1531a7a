/*
 * Backs the navigation drawer with three pieces: one builds the item list from two stored
 * settings, one carries out the clicks on the switch, share and rate items, and one keeps the chat
 * head off while the app's notifications are off. Each click handler reads the current setting
 * with first(), then writes the new one. The drawer learns of that write through the settings
 * flows it is collecting, so a click needs no reply to the screen. Both execute methods collect
 * settings flows and stay suspended for as long as those flows keep emitting.
 */
package repository

import android.content.Context
import android.content.Intent
import app.R
import app.autodelete.model.NotificationState
import app.chat3.UiText
import app.chatui.AppIntentHelper
import app.navdrawer.ApplyResult
import app.navdrawer.NavDrawerItem
import app.navdrawer.NavDrawerItemTitle
import app.navdrawer.NavDrawerItemTwo
import app.navdrawer.NavItemAction
import app.navdrawer.NavItemClickAction
import app.navigation.AppDestination
import app.permission.NotificationPermissionHelper
import app.permission2.PermissionIntents
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * The drawer: its screens, the chat-head and notification switches (each showing the stored
 * setting) and the share and rate items.
 */
class GetNavDrawerItemsRepo(
    private val generalDataStore2: GeneralDataStore2,
    private val criteriaDataStore: CriteriaDataStore,
) : IGetNavDrawerItemsRepo {

    /**
     * combine emits only after both flows have given a value, then again on each change of either
     * one. The caller therefore has to run this in a coroutine it can cancel.
     */
    override suspend fun execute(onListen: (List<NavDrawerItem>) -> Unit) {
        // The notifications switch shows on for every stored state except NeverShow.
        combine(generalDataStore2.isChatHeadActivated(), criteriaDataStore.notificationState()) { chatHead, state ->
            drawerItems(chatHead, state != NotificationState.NeverShow)
        }.collect { onListen(it) }
    }

    /**
     * List order is drawer order; the title entries head the sections. Only the two switches carry
     * an ApplyResult.Applied with their state; share and rate have none.
     */
    private fun drawerItems(chatHead: Boolean, notifications: Boolean): List<NavDrawerItem> = listOf(
        navItem(R.string.drawer_chats, R.drawable.ic_chat_apps, AppDestination.Home),
        navItem(R.string.drawer_setup, R.drawable.ic_notification_access, AppDestination.Setup),
        navItem(R.string.locked_chats, R.drawable.ic_lock, AppDestination.ProfileRoute),
        navItem(R.string.statuses, R.drawable.ic_preview, AppDestination.SettingsRoute),
        NavDrawerItemTitle(UiText.StringRes(R.string.drawer_section_features)),
        NavDrawerItemTwo(
            UiText.StringRes(R.string.drawer_chat_head), R.drawable.ic_bubble,
            NavItemAction.ClickAction(NavItemClickAction.ToggleChatHead), ApplyResult.Applied(chatHead)
        ),
        NavDrawerItemTwo(
            UiText.StringRes(R.string.notification_criteria), R.drawable.ic_received_notifications,
            NavItemAction.ClickAction(NavItemClickAction.ToggleNotifications), ApplyResult.Applied(notifications)
        ),
        navItem(R.string.themes_title, R.drawable.ic_theme, AppDestination.Themes),
        navItem(R.string.wallpaper_selection_title, R.drawable.wallpaper_icon, AppDestination.Wallpaper),
        navItem(R.string.settings, R.drawable.ic_app_settings, AppDestination.SettingsGraph),
        NavDrawerItemTitle(UiText.StringRes(R.string.drawer_section_support)),
        navItem(R.string.report_problem, R.drawable.ic_report_problem, AppDestination.DialogRoute),
        NavDrawerItemTwo(
            UiText.StringRes(R.string.drawer_share_app), R.drawable.ic_share_app,
            NavItemAction.ClickAction(NavItemClickAction.Share)
        ),
        NavDrawerItemTwo(
            UiText.StringRes(R.string.drawer_rate_app), R.drawable.ic_rate_app,
            NavItemAction.ClickAction(NavItemClickAction.Rate)
        ),
    )

    private fun navItem(title: Int, icon: Int, destination: AppDestination) =
        NavDrawerItemTwo(UiText.StringRes(title), icon, NavItemAction.NavigationAction(destination))
}

class OnNavItemActionRepo(
    private val context: Context,
    private val generalDataStore2: GeneralDataStore2,
    private val criteriaDataStore: CriteriaDataStore,
    private val notificationPermission: NotificationPermissionHelper,
    private val appIntentHelper: AppIntentHelper,
) : IOnNavItemActionRepo {

    /** Off always works; on needs Pro and the chat-head permission (bubbles or overlay). */
    override suspend fun onAction(onAskForUpgrade: () -> Unit, onChatHeadPermission: () -> Unit) {
        // Switching off comes first, so the chat head can always be turned off, whatever the other
        // two checks would say.
        if (generalDataStore2.isChatHeadActivated().first()) {
            generalDataStore2.setChatHeadActivated(false)
            return
        }
        // When enabledFlow reads false, nothing is stored and the upgrade callback runs instead.
        if (!generalDataStore2.enabledFlow().first()) {
            onAskForUpgrade()
            return
        }
        // A null handler and a false answer both count as not granted.
        if (PermissionIntents.getHandler()?.isPermissionGranted(context) != true) {
            onChatHeadPermission()
            return
        }
        generalDataStore2.setChatHeadActivated(true)
    }

    /** Off sets the received-message rule to NeverShow; on (AlwaysShow) first needs POST_NOTIFICATIONS. */
    override suspend fun onSelect(action: () -> Unit) {
        // Any state other than NeverShow counts as on. Switching back on then always stores
        // AlwaysShow, so a different earlier state is not restored.
        if (criteriaDataStore.notificationState().first() != NotificationState.NeverShow) {
            criteriaDataStore.setState(NotificationState.NeverShow)
            return
        }
        // Without the permission, the state stays NeverShow and the caller's action runs, for
        // example to request it.
        if (!notificationPermission.hasPostNotificationsPermission()) {
            action()
            return
        }
        criteriaDataStore.setState(NotificationState.AlwaysShow)
    }

    override fun share() {
        // The share text is filled with the app's name and its package name.
        val text = context.getString(R.string.drawer_share_text, context.getString(R.string.app_name), context.packageName)
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is not necessarily an activity, and
        // Android requires that flag to start an activity from any other context.
        context.startActivity(
            Intent.createChooser(sendIntent, context.getString(R.string.share_chooser_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun rate() {
        appIntentHelper.openMarketPage(context.packageName)
    }
}

class ObserveNotificationStateRepo(
    private val generalDataStore2: GeneralDataStore2,
    private val criteriaDataStore: CriteriaDataStore,
) : IObserveNotificationStateRepo {

    /** The chat head opens from the app's own notifications, so it goes off when they do. */
    override suspend fun execute() {
        // The first emission is handled too: if the stored state is already NeverShow when
        // collection starts, a chat head that is on is switched off at once.
        criteriaDataStore.notificationState().collect { state ->
            if (state == NotificationState.NeverShow && generalDataStore2.isChatHeadActivated().first()) {
                generalDataStore2.setChatHeadActivated(false)
            }
        }
    }
}

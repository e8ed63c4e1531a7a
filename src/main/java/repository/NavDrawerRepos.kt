package repository

import app.navdrawer.NavDrawerItem

/** Delivers the drawer's items, again each time a switch they show changes. */
interface IGetNavDrawerItemsRepo {
    suspend fun execute(onListen: (List<NavDrawerItem>) -> Unit)
}

/** What the drawer's click items do. */
interface IOnNavItemActionRepo {
    /** Turns the chat head on or off; [onAskForUpgrade] or [onChatHeadPermission] when it cannot. */
    suspend fun onAction(onAskForUpgrade: () -> Unit, onChatHeadPermission: () -> Unit)

    /** Turns captured-message notifications on or off; [action] when the permission is missing. */
    suspend fun onSelect(action: () -> Unit)

    fun share()

    fun rate()
}

/** Keeps the chat head in step with the captured-message notifications it appears with. */
interface IObserveNotificationStateRepo {
    suspend fun execute()
}

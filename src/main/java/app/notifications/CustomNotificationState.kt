package app.notifications

import app.autodelete.model.SelectedPacksForNotification

/**
 * Filters use star-projected lists, so element types are unchecked here.
 */
data class CustomNotificationState(
    val senderFilter: List<*>,
    val messagesFilter: List<*>,
    val packsFilter: SelectedPacksForNotification
)

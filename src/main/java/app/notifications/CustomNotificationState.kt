package app.notifications

import app.autodelete.model.SelectedPacksForNotification

/**
 * The custom filters: included words, excluded words and the selected packages.
 */
data class CustomNotificationState(
    val senderFilter: List<String>,
    val messagesFilter: List<String>,
    val packsFilter: SelectedPacksForNotification
)

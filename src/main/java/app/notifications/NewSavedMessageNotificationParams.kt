/*
 * Carries the notification state, custom filters and the dismissal, chat-head and mute flags as
 * one value.
 */
package app.notifications

import app.autodelete.model.NotificationState

data class NewSavedMessageNotificationParams(
    val notificationState: NotificationState,
    val customNotificationState: CustomNotificationState,
    val dismissOriginalNotification: Boolean,
    val isChatHeadActivated: Boolean,
    val messageContactInfoIsMuted: Boolean
)

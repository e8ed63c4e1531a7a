/*
 * Holds three read-only values: two preformatted strings and a UiText notification state.
 */
package io

import app.chat3.UiText

class ChatAppsSummary(
    val selectedChatAppsNames: String,
    val receivedNotificationState: UiText,
    val appNamesWithCount: String
)

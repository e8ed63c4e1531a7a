/*
 * Pairs a toast's text with how long it stays shown.
 */
package app.chatui

import app.chat3.UiText

enum class ToastLength { Short, Long }

data class ToastData(val message: UiText, val length: ToastLength)

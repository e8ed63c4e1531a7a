package app.chat.ui

import android.graphics.drawable.Drawable
import graphics.Color2

/**
 * Every field has a default, so TormeMexScreenUIState() is a complete empty state.
 */
data class TormeMexScreenUIState(
    val senderDrawable: Drawable? = null,
    val senderInitials: String = "",
    val chatAppIconDrawableRes: Int? = null,
    val senderDisplayName: String = "",
    val senderInitialBackgroundColor: Color2 = Color2.initialsBackground,
    val senderInitialsFontColor: Color2 = Color2.initialsFont,
    val messagesCount: Int = 0,
)

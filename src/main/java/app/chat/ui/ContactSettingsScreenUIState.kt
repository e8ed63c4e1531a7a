package app.chat.ui

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color

/**
 * Every field has a default, so ContactSettingsScreenUIState() is a complete empty state.
 */
data class ContactSettingsScreenUIState(
    val senderDrawable: Drawable? = null,
    val senderInitials: String = "",
    val chatAppIconDrawableRes: Int? = null,
    val senderDisplayName: String = "",
    val senderInitialBackgroundColor: Color = Color.LightGray,
    val senderInitialsFontColor: Color = Color.DarkGray,
    val messagesCount: Int = 0,
)

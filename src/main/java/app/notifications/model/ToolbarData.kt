/*
 * Optional toolbar display values; every parameter has a default, so callers may pass any subset.
 */
package app.notifications.model

import android.graphics.drawable.Drawable

data class ToolbarData
    (
    val initials: String? = null,
    val senderBitmap: Drawable? = null,
    val chatAppIcon: Drawable? = null,
    val displayName: String? = null,
    val packName: String = ""
)

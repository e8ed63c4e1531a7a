/*
 * Bundles a package name, a display name and an icon for showing an app; the icon may be null.
 */
package app.autodelete.model

import android.graphics.drawable.Drawable

data class DisplayChatApp(
    val packName: String,
    val appName: String,
    val icon: Drawable?
)

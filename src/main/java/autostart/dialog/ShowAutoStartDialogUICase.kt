package autostart.dialog

import autostart.dialog.AutoStartPermissionManager.Brand
import java.io.Serializable

/**
 * Serializable so SavedStateHandle can store it (the parcelize compiler plugin is not in the build); the defaults mean hidden, with brand OTHER.
 */
data class ShowAutoStartDialogUICase(
    val show: Boolean = false,
    val brand: Brand = Brand.OTHER
) : Serializable

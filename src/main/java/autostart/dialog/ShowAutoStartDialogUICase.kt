package autostart.dialog

import android.os.Parcelable
import autostart.dialog.AutoStartPermissionManager.Brand
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so SavedStateHandle can store it; the defaults mean hidden, with brand OTHER.
 */
@Parcelize
data class ShowAutoStartDialogUICase(
    val show: Boolean = false,
    val brand: Brand = Brand.OTHER
) : Parcelable

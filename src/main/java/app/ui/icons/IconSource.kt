package app.ui.icons

import androidx.annotation.DrawableRes

/**
 * Where an action button's icon comes from.
 */
sealed interface IconSource {
    /** A drawable resource. */
    data class Resource(@DrawableRes val id: Int) : IconSource
}

package app.screens

import androidx.compose.runtime.Composable

object AvatarLoadingComposables {

    /** Draws the placeholder icon on a themed circle when showAvatar is set. */
    val placeholderIcon: @Composable (showAvatar: Boolean) -> Unit = { showAvatar ->
        MyAvatarMessageComposables.PlaceholderIcon(showAvatar)
    }
}
